/*
 * Checks that once the guest made by a first login has been logged out, login opens
 * OVLoginActivity instead of making another guest, and the database still holds that one account.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.db.AccountDBManager;

import org.junit.Test;

import example.GameHarness;

public class LoginScreenTest extends GameHarness {

    @Test
    public void withLocalAccountsAndNoneLoggedInTheLoginScreenOpens() throws Exception {
        SdkManager.initSdk();
        SdkManager.login();
        assertTrue(settleUntil(() -> unity().toString().contains("onLoginResult")));
        SdkManager.logout();
        settle();
        // Drains screens started by the first login so the next one read comes from the second.
        while (nextScreen() != null) {
        }
        // touristTip is 1 in allelor.properties
        SdkManager.login();
        settle();
        assertEquals("com.allelor.netApi.ui.OVLoginActivity", screenName(nextScreen()));
        assertEquals(1, AccountDBManager.getManager(game).getAccountCount());
    }
}
