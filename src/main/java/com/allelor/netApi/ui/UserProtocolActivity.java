/*
 * Shows a dialog-themed screen that loads the page named by the "url" intent extra into a WebView
 * and closes when the confirm button is tapped. The base class supplies the layout id from
 * getContentViewID and calls the init hooks; initView must set webView before initData loads the
 * URL.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.allelor.netApi.R;
import com.galrarex.H5Web.LoadingDialog;

public class UserProtocolActivity extends BaseDialogThemeActivity {


    private WebView webView;

    private LoadingDialog loadingDialog;

    @Override
    public void showLoading(){
        if(this.loadingDialog == null){
            this.loadingDialog = new LoadingDialog(this);
            this.loadingDialog.show();
        }else{
            this.loadingDialog.show();
        }
    }

    @Override
    public void hideLoading(){
        // Skips dismissal once the activity is finishing; the dialog then stays referenced.
        if(this.loadingDialog != null && this.loadingDialog.isShowing() && isValidActivity()){
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    private boolean isValidActivity(){
        // True only while the activity is not finishing.
        return !isFinishing();
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.wv_user_protocol_wv);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        intent.getStringExtra("title");
        webView.loadUrl(url);
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.protocol_comfirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only action; no result is returned to the caller.
                finish();
            }
        });
    }
}
