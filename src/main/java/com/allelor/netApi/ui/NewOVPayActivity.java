/*
 * Hosts the payment centre page inside a BridgeWebView. onCreate registers the activity with
 * SDKActivityManager, installs the progress hook and registers the JavaScript handlers. After
 * that, initData reads the order extras, signs a PayCenterRequestEntity for the current account
 * and loads the page. When the page calls "paybuildParams" with type 5, Google Pay starts, and the
 * activity closes when that purchase ends either way; the page can also call "finish". A single
 * loading dialog covers both the page load and the purchase.
 */
package com.allelor.netApi.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.galrarex.H5Web.LoadingDialog;
import com.allelor.netApi.SDKActivityManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.PayResult;
import com.allelor.netApi.net.entity.PayWayChosenEntity;
import com.allelor.netApi.net.js_brige.BridgeHandler;
import com.allelor.netApi.net.js_brige.BridgeWebView;
import com.allelor.netApi.net.js_brige.CallBackFunction;
import com.allelor.netApi.net.request.PayCenterRequestEntity;
import com.allelor.netApi.pay.google.GooglePayHelper;

import java.util.Map;

/**
 * 支付中心页面
 * 通过 JS 桥与网页交互，调起 Google 支付
 */

public class NewOVPayActivity extends AppCompatActivity {

    private static final String TAG = "NewOVPayActivity";

    /**
     * Intent extra keys that the caller must use; PRODUCE_NAME maps to the string "GOODS_NAME",
     * not to its own name.
     */
    public static final String PRODUCE_CODE = "PRODUCE_CODE";
    public static final String PRODUCE_NAME = "GOODS_NAME";
    public static final String CP = "CP";
    public static final String CALLBACK = "CALLBACK";
    public static final String AMOUNT = "AMOUNT";

    //Google 的requestcode
    private static final int LOAD_PAYMENT_DATA_REQUEST_CODE = 10001;
    private static final int SDK_PAY_FLAG = 1;
    private BridgeWebView webView;
    private LoadingDialog loadingDialog;
    private String productCode;
    private String produceName;
    private String cp;
    private String callBack;
    private String amount;

    /**
     * Handles SDK_PAY_FLAG messages by wrapping msg.obj in a PayResult. A status equal to the
     * string "9000" shows the success toast; any other status calls payFailed(null) on the SDK pay
     * listener.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult result = new PayResult((Map) msg.obj);
                result.getResult();
                if (TextUtils.equals(result.getResultStatus(), "9000")) {
                    HNSDK.getInstance().isPayListenerNull();
                    Toast.makeText(NewOVPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    HNSDK.getInstance().getPayListener().payFailed(null);
                    Toast.makeText(NewOVPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * Reuses an existing dialog if there is one. Because hideLoading clears the field, the next
     * call after a hide creates a new dialog.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Clearing the field after dismissing means repeated hide calls do nothing.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_ovpay);
        SDKActivityManager.getInstance().addActivity(this);

        webView = findViewById(R.id.pay_center_webview);
        // The chrome client and bridge handlers are set up before initData loads the page, so they
        // are in place when the page starts calling into them.
        initWebview();
        registWebViewEvent();
        initData();

    }

    private void initData() {
        productCode = getIntent().getStringExtra(PRODUCE_CODE);
        produceName = getIntent().getStringExtra(PRODUCE_NAME);
        cp = getIntent().getStringExtra(CP);
        callBack = getIntent().getStringExtra(CALLBACK);
        amount = getIntent().getStringExtra(AMOUNT);
        // The order is tied to the account the login module reports as current, and its user id
        // goes into accountId.
        Account account = HNSDK.getInstance().getConfiguration().getLoginModule().getCurrentLoginAccout();
            PayCenterRequestEntity params = new PayCenterRequestEntity();
            params.appid = HNSDK.getInstance().getConfiguration().getAppId();
            params.accountId = account.getUserId();
            params.amount = amount;
            params.callbackinfo = callBack;
            params.clientType = "android";
            params.cpOrderId = cp;
            params.productCode = productCode;
            params.productName = produceName;
            params.generateSign(HNSDK.getInstance().getConfiguration().getAppKey());
                Log.i(TAG, "====GooglePayHelper2");

            // The text values are percent-encoded with Uri.encode, while clientType, ver and sign
            // are inserted as they are. The amount is set on the request entity but does not
            // appear in this query string.
            String url = Const.BASE_PAYMENT_URL + String.format("appid=%s&accountId=%s&callbackinfo=%s&clientType=%s&cpOrderId=%s&productCode=%s&productName=%s&ver=%s&sign=%s",
                    Uri.encode(params.appid), Uri.encode(params.accountId), Uri.encode(params.callbackinfo), params.clientType, Uri.encode(params.cpOrderId), Uri.encode(params.productCode), Uri.encode(params.productName), params.ver, params.sign);
            showLoading();
            webView.loadUrl(url);
    }


    private void initWebview() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The loading dialog shown in initData is dismissed once the page reports 100
                // percent progress.
                if (newProgress == 100) {
                    hideLoading();
                }
            }
        });
    }


    /**
     * Registers the two native methods the payment page can call through the JavaScript bridge.
     */
    private void registWebViewEvent() {
        //注册h5端调用原生的方法名字
        webView.registerHandler("paybuildParams", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i(TAG, "paybuildParams : " + data);
                // The page sends JSON that maps to PayWayChosenEntity. Only its type is used here;
                // any other type value than 5 does nothing.
                PayWayChosenEntity entity = new Gson().fromJson(data, PayWayChosenEntity.class);
                int payType = entity.getType();
                entity.getCpOrderId();
                entity.getCallbackinfo();
               if(payType==5){
                   showLoading();
                   // The purchase uses the order data from the intent extras, not the values in
                   // the JSON. Both the success and failure callbacks hide the loading dialog and
                   // close the activity.
                   GooglePayHelper.getInstance().googlePay(NewOVPayActivity.this, 0, amount, productCode, produceName, NewOVPayActivity.this.cp, callBack,
                           new GooglePayHelper.GooglePayListener() {
                               @Override
                               public void paySuccess() {
                                   hideLoading();
                                   finish();
                               }

                               @Override
                               public void payFaile() {
                                   hideLoading();
                                   finish();
                               }
                           });

               }
            }
        });
        //注册h5端调用原生的方法名字
        webView.registerHandler("finish", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Lets the page close the payment screen.
                finish();
            }
        });

    }



    @Override
    protected void onDestroy() {
        // The WebView is taken out of its parent before destroy is called, and the activity is
        // unregistered from SDKActivityManager before super.onDestroy.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        SDKActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
