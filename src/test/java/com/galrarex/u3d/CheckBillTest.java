package com.galrarex.u3d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.PayGoogleParamEntity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;

import org.junit.Test;

import java.util.Collections;

import example.GameHarness;

public class CheckBillTest extends GameHarness {

    @Test
    public void checkBillFinishesAPurchaseThatWasPaidButNeverFinished() throws Exception {
        String account = ChargeTest.loginAsGuest();
        // an earlier run of the game paid an order and stopped before consuming it
        String[] order = new String[1];
        SDKAPIServer.getServer().buildGooglePayParams(account, "0.99", 5, "cp-1", "cb", "gems_1", "gems",
                new SDKAPIServer.NetWorkResultListener<PayGoogleParamEntity>() {
                    @Override
                    public void onSuccess(PayGoogleParamEntity data) {
                        order[0] = data.getData().getOrder_id();
                    }

                    @Override
                    public void onFailer(Throwable e) {
                    }
                });
        assertTrue(settleUntil(() -> order[0] != null));
        BillingClient.setTestPurchase("gems_1");
        // Its purchase listener ignores every result, so the payment stays unreported to the
        // server.
        BillingClient earlier = BillingClient.newBuilder(game).setListener((result, purchases) -> { }).enablePendingPurchases().build();
        earlier.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                earlier.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList("gems_1"))
                        .setType(BillingClient.SkuType.INAPP).build(), (result, details) -> earlier.launchBillingFlow(game,
                        BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).setObfuscatedAccountId(order[0]).build()));
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        settle();
        // Paid in the store but not on the server: the state checkBill is expected to repair.
        assertFalse(server.isOrderPaid(order[0]));

        SdkManager.CallPlatformMethod("checkBill", "");
        assertTrue(settleUntil(() -> server.isOrderPaid(order[0])));
    }
}
