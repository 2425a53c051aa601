/*
 * Checks recovery of a Google purchase whose server verification failed: the purchase is stored as
 * a failed pay record, and a periodic check sends it again once the server is back, marking the
 * order paid and emptying the record list.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allelor.netApi.db.AccountDBManager;
import com.android.billingclient.api.BillingClient;

import org.junit.Test;

import java.time.Duration;

import example.GameHarness;
import example.UnityHost;

public class PayRetryTest extends GameHarness {

    @Test
    public void aPurchaseTheServerCouldNotVerifyIsKeptAndVerifiedByTheTenSecondCheck() throws Exception {
        String account = ChargeTest.loginAsGuest();
        BillingClient.setTestPurchase("gems_1");
        SdkManager.charge(0.99f, ChargeTest.charge("g1", "0", account));
        // the order is built, then the server goes down before the purchase is verified
        for (long end = System.currentTimeMillis() + 10000; server.getOrderIds().isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // The short pause lets the order reply return before the server stops, so the verification
        // step is what fails.
        Thread.sleep(300);
        server.stop();
        settle();
        String order = server.getOrderIds().get(0);
        assertFalse(server.isOrderPaid(order));
        assertEquals(1, AccountDBManager.getManager(game).getFailPayInfoList().size());

        server.start(UnityHost.port());
        // Advancing the main looper's clock by 10 seconds fires the delayed check without waiting
        // that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(settleUntil(() -> server.isOrderPaid(order)));
        assertTrue(settleUntil(() -> AccountDBManager.getManager(game).getFailPayInfoList().isEmpty()));
    }
}
