/*
 * Loading dialog using the basedialog style and loading layout; touches outside it and the back
 * key do not close it, so only dismiss() removes it.
 */
package com.galrarex.H5Web;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.galrarex.R;

/**
 * Desc：加载弹框
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.basedialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_dialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
}
