/*
 * Checks that with payflag 1 the SDK asks the server's per-game pay switch: when it is on, the web
 * pay page opens with amount and product code and no order is made; when off, Google pay creates
 * the order.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.allelor.netApi.ui.NewOVPayActivity;

import org.junit.Test;

import example.GameHarness;

public class PaySwitchTest extends GameHarness {

    @Test
    public void payflagOneAsksTheSwitchWhichPicksTheWebPageOrGooglePay() throws Exception {
        String account = ChargeTest.loginAsGuest();
        while (nextScreen() != null) {
        }
        server.setPaySwitch("g2", 1);
        SdkManager.charge(0.99f, ChargeTest.charge("g2", "1", account));
        Intent page = null;
        // Settles and polls for up to 10 real seconds because the switch answer comes from the
        // network before the page starts.
        for (long end = System.currentTimeMillis() + 10000; page == null && System.currentTimeMillis() < end; ) {
            settle();
            page = nextScreen();
        }
        assertEquals(NewOVPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("0.99", page.getStringExtra(NewOVPayActivity.AMOUNT));
        assertEquals("gems_1", page.getStringExtra(NewOVPayActivity.PRODUCE_CODE));
        // No order id yet proves the web page path skipped order creation.
        assertTrue(server.getOrderIds().isEmpty());

        // the switch is off for g1: Google pay builds the order
        SdkManager.charge(0.99f, ChargeTest.charge("g1", "1", account));
        assertTrue(settleUntil(() -> server.getOrderIds().size() == 1));
    }
}
