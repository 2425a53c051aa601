/*
 * Shows a web page inside a bridge-enabled web view, taking the URL and a back-row visibility flag
 * from the launching intent. onCreate makes the system bars transparent or translucent, then wires
 * up the views and bridge handlers in initView, then loads the page in initData. The hardware back
 * key, the on-screen back icon and the page's "back" bridge call all step back through the web
 * history and close the activity only when there is no earlier page. onDestroy detaches and
 * destroys the web view.
 */
package com.galrarex.H5Web;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.galrarex.R;
import com.allelor.netApi.net.js_brige.BridgeHandler;
import com.allelor.netApi.net.js_brige.BridgeWebView;
import com.allelor.netApi.net.js_brige.CallBackFunction;

public class H5Activity extends AppCompatActivity {
    /**
     * Assigned in initView; every other method here dereferences it, so initView must run before
     * any of them.
     */
    private BridgeWebView webView;
    private ImageView iv_back;
    private LinearLayout ll_back;
    /**
     * Built lazily by showLoading and set back to null by hideLoading, so null means no dialog is
     * currently held.
     */
    private LoadingDialog loadingDialog;
    /**
     * Intent extra key for the URL to load; a missing or empty value makes the activity close at
     * once.
     */
    public static final String JUMP_URL_KEY = "JUMP_URL_KEY";
    /**
     * Intent extra key for whether the back row is shown; read with a default of true.
     */
    public static final String IS_SHOW_BACK = "IS_SHOW_BACK";
    private static final String TAG = "H5Activity";

    @Override
    public void onBackPressed() {
        // Pops one page of web history per press, and finishes only when the view is on its first
        // page.
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // API 21 and up get fully transparent system bars, API 19 to 20 only a translucent status
        // bar, and older versions keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // content is laid out behind transparent status and navigation bars
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor and setNavigationBarColor only take effect while this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initData reads ll_back and webView, so the views must be looked up first.
        initView();
        initData();

    }

    private void initData() {
        Intent intent = getIntent();
        String jumpUrl = intent.getStringExtra(JUMP_URL_KEY);
        // Callers that pass nothing get a visible back row; only an explicit false hides it.
        boolean isShowBack = intent.getBooleanExtra(IS_SHOW_BACK,true);
        if (isShowBack){
            ll_back.setVisibility(View.VISIBLE);
        }else {
            ll_back.setVisibility(View.GONE);
        }
        // String.valueOf turns a missing extra into the text "null" for the log.
        Log.i("jumpUrl",String.valueOf(jumpUrl));
        // Covers both a null and an empty URL: the user sees a toast and the activity closes
        // before loadUrl is reached.
        if (TextUtils.isEmpty(jumpUrl)){
            Toast.makeText(this,"url is Empty",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        webView.loadUrl(jumpUrl);
    }

    private void initView() {
        webView = findViewById(R.id.user_center_webview);
        iv_back = findViewById(R.id.iv_back);
        ll_back = findViewById(R.id.ll_back);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Fires once loading reaches 100 percent; hideLoading does nothing if no dialog is
                // held.
                if (newProgress == 100) {
                    hideLoading();
                }
            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("H5Activity","iv_back is click");
                if (webView.canGoBack()){
                    Log.i("H5Activity","iv_back is canGoBack");
                    webView.goBack();
                }else {
                    Log.i("H5Activity","iv_back is finish");
                    finish();
                }
            }
        });
        // Page-side "finish" calls close the activity; the data is only logged and the callback is
        // not used, so the page gets no reply.
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("UserCenterActivity","finish: "+data);
                finish();
            }
        });
        // Page-side "back" follows the same history-then-finish rule as the back key and back
        // icon.
        webView.registerHandler("back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("UserCenterActivity","back: "+data);
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
    }
    protected void showLoading() {
        // A held dialog is shown again, otherwise a new one is created against this activity.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Dropping the reference makes the next showLoading build a fresh dialog.
            loadingDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is removed from its parent before destroy so it is no longer attached to
        // the layout when torn down.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        super.onDestroy();
    }
}
