/*
 * Shows the service chat in a JavaScript-enabled WebView, loading it by posting the intent's
 * "webData" string as the request body. The close button ends the page, and the back key first
 * steps back through the WebView's history. ServicePagePortraitActivity inherits all of this.
 */
package com.allelor.netApi.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.allelor.netApi.Const;
import com.allelor.netApi.R;

/**
 * The customer service page in landscape: the signed webData HNSDK.openServicePage built is
 * posted to the service url.
 */
public class ServicePageActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_service_page;
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.service_page_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String webData = getIntent().getStringExtra("webData");
        // A missing extra still loads the page, with an empty body.
        webView.postUrl(Const.BASE_SERVICE_CHAT_URL, webData == null ? new byte[0] : webData.getBytes());
    }

    @Override
    protected void initViewEvent() {
        findViewById(R.id.service_page_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
