/*
 * Checks the web pay page end to end. The page loads the payment url with the order fields and a
 * signature. A Google pay request from the page's JavaScript then completes a test purchase. The
 * order is marked paid on the server and reported to the host's pay listener.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.net.js_brige.BridgeWebView;
import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import example.GameActivity;

public class NewOVPayActivityTest extends AccountHarness {

    @Test
    public void theWebPayPageShowsTheSignedOrderAndItsGooglePayChoicePays() throws Exception {
        String account = login().getUserId();
        List<String> paid = new ArrayList<>();
        // Only paySuccess and payFailed record anything, so paid holds either the order id or a
        // failure message.
        HNSDK.getInstance().registPayListener(new HNSDK.SDKPayListener() {
            @Override
            public void paySuccess(String payinfo) {
                paid.add(payinfo);
            }

            @Override
            public void payCancle() {
            }

            @Override
            public void payFailed(Throwable e) {
                paid.add("failed " + e.getMessage());
            }

            @Override
            public void payLog(String msg) {
            }

            @Override
            public void payCurrent(String payInfo) {
            }
        });
        // The product code, name, cp order, callback info and amount reach the page as extras. The
        // name holds spaces and an ampersand so that encoding is tested.
        Intent intent = new Intent(game, NewOVPayActivity.class).putExtra(NewOVPayActivity.PRODUCE_CODE, "gems_60")
                .putExtra(NewOVPayActivity.PRODUCE_NAME, "60 gems & more").putExtra(NewOVPayActivity.CP, "cp-7")
                .putExtra(NewOVPayActivity.CALLBACK, "cb").putExtra(NewOVPayActivity.AMOUNT, "0.99");
        NewOVPayActivity page = Robolectric.buildActivity(NewOVPayActivity.class, intent).setup().get();
        BridgeWebView web = page.findViewById(R.id.pay_center_webview);
        // the url's values are encoded; the sign is over the values themselves
        String fields = "accountId=" + account + "&appid=" + GameActivity.APP_ID + "&callbackinfo=cb&clientType=android"
                + "&cpOrderId=cp-7&productCode=gems_60&productName=60 gems & more&ver=1.2";
        // In the url, appid comes before accountId, and productName is percent-encoded, with space
        // as %20 and & as %26. The sign is Util.md5 of the raw fields sorted by key, joined with
        // &, followed by the app key. The amount appears in neither.
        assertEquals(Const.BASE_PAYMENT_URL + "appid=" + GameActivity.APP_ID + "&accountId=" + account
                + "&callbackinfo=cb&clientType=android&cpOrderId=cp-7&productCode=gems_60&productName=60%20gems%20%26%20more&ver=1.2&sign="
                + Util.md5(fields + GameActivity.APP_KEY), shadowOf(web).getLastLoadedUrl());

        // the player picks Google pay (type 5) on the page and pays
        BillingClient.setTestPurchase("gems_60");
        ((BridgeWebView.JsBridge) shadowOf(web).getJavascriptInterface(BridgeWebView.JS_OBJECT))
                .callHandler("paybuildParams", "{\"type\":5,\"cpOrderId\":\"cp-7\",\"callbackinfo\":\"cb\"}", "1");
        // Idling the main looper runs what the page's handler call queued there, before the test
        // waits on the pay listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settleUntil(() -> !paid.isEmpty()));
        // The server's first order id is exactly what the host received, and the server records
        // that order as paid. The page then closes.
        String order = server.getOrderIds().get(0);
        assertEquals("[" + order + "]", paid.toString());
        assertTrue(server.isOrderPaid(order));
        assertTrue(page.isFinishing());
    }
}
