/*
 * Runs a Google Play charge end to end against the test server and billing library. The order is
 * built on the server, and the purchase is paid or not depending on the billing test purchase. A
 * paid purchase is verified on the server and reported to analytics. charge builds the JSON the
 * game passes in. loginAsGuest is shared with the other game tests to get a logged-in account id.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.db.AccountDBManager;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import example.GameHarness;

public class ChargeTest extends GameHarness {
    /**
     * Only the game id, pay flag and account id vary; money 0.99 matches the price the test passes
     * to SdkManager.charge.
     */
    static String charge(String gameId, String payflag, String accountId) {
        return "{\"gameid\":\"" + gameId + "\",\"serverid\":\"1\",\"accountid\":\"" + accountId + "\",\"userlevel\":\"3\",\"itemname\":\"gems\","
                + "\"userrealmoney\":\"1\",\"giftid\":\"7\",\"productcode\":\"gems_1\",\"country\":\"US\",\"payflag\":\"" + payflag + "\",\"money\":\"0.99\"}";
    }

    static String loginAsGuest() throws InterruptedException {
        SdkManager.initSdk();
        SdkManager.login();
        assertTrue(settleUntil(() -> unity().toString().contains("onLoginResult")));
        // The account id is the second field of the last Unity message split on "|split|", minus
        // "_android"; e.g. "...|split|100001_android..." gives "100001".
        return unity().get(unity().size() - 1).split("\\|split\\|")[1].replace("_android", "");
    }

    @Test
    public void googlePayBuildsTheOrderPaysVerifiesAndReportsIt() throws Exception {
        String account = loginAsGuest();
        FirebaseAnalytics.events.clear();

        // the store answers unpaid: an order is built but nothing is paid
        SdkManager.charge(0.99f, charge("g1", "0", account));
        assertTrue(settleUntil(() -> server.getOrderIds().size() == 1));
        // One more settle lets the store's unpaid answer arrive before the order is checked.
        settle();
        assertFalse(server.isOrderPaid(server.getOrderIds().get(0)));

        BillingClient.setTestPurchase("gems_1");
        SdkManager.charge(0.99f, charge("g1", "0", account));
        assertTrue(settleUntil(() -> server.getOrderIds().size() == 2 && server.isOrderPaid(server.getOrderIds().get(1))));
        // the pay result goes to the statistics with the charge's own data
        assertTrue(settleUntil(() -> FirebaseAnalytics.events.contains(
                "af_purchase {af_account_id=" + account + ", af_currency=USD, af_revenue=0.99, af_server_id=1}")));
        // The locally stored list of failed payments stays empty.
        assertTrue(AccountDBManager.getManager(game).getFailPayInfoList().isEmpty());
    }
}
