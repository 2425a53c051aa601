/*
 * A dialog that asks the user to confirm deleting an account. In onCreate it sets the layout,
 * centers the window and picks a width from the screen's orientation, then wires two buttons. Each
 * button calls the matching method on the listener and dismisses the dialog.
 */
package com.allelor.netApi.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.allelor.netApi.R;

public class ComfirmDeleteAccountDialog extends Dialog {
    private static final String TAG = "ComfirmDeleteAccountDialog";
    /**
     * Set the listener before the dialog is shown and tapped. With no listener, both buttons do
     * nothing and the dialog stays open.
     */
    public void setAccountOperationListener(AccountOperationListener listener){
            this.listener = listener;
    }

    private AccountOperationListener listener;

    public ComfirmDeleteAccountDialog(Context context) {
        super(context, R.style.basedialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account_dialog_layout);

        Window window = getWindow();
        WindowManager.LayoutParams attributes1 = window.getAttributes();
        window.setGravity(Gravity.CENTER);


        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();

        int width = defaultDisplay.getWidth();
        int height = defaultDisplay.getHeight();

        Log.i(TAG, "width:" + width + "height:" + height);

        // In landscape the width is 70% of the display, so 1920 by 1080 gives 1344. In portrait it
        // is the full width, such as 1080 for 1080 by 1920. The height is left as the layout
        // decides.
        if (width > height) {
            attributes.width = (int) (defaultDisplay.getWidth() * 0.7);
            getWindow().setAttributes(attributes);
        } else {
            attributes.width = defaultDisplay.getWidth();
            getWindow().setAttributes(attributes);
        }


        // Applies again the attributes fetched before the width change, as the last write to the
        // window.
        window.setAttributes(attributes1);

        // Called after setContentView, because findViewById needs the inflated layout to find the
        // buttons.
        initEvent();
    }

    private void initEvent() {
        findViewById(R.id.tv_cancle_delete_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listener!=null){
                    listener.cancle();
                    dismiss();
                }
            }
        });

        findViewById(R.id.tv_cancle_comfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.delete();
                    dismiss();
                }
            }
        });
    }

    /**
     * The callbacks the two buttons call. delete is for the confirm button and cancle for the
     * cancel button.
     */
    public  interface AccountOperationListener{
        void delete();
        void cancle();
    }
}
