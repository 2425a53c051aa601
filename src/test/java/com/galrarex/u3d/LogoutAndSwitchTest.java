/*
 * Checks that logout clears the saved login and tells Unity once, that a repeat logout with no one
 * logged in adds nothing, and that switchAccount reports a logout and opens ChooseAccountActivity.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.db.AccountDBManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import example.GameHarness;

public class LogoutAndSwitchTest extends GameHarness {

    @Test
    public void logoutAndSwitchAccountEndTheSession() throws Exception {
        SdkManager.initSdk();
        SdkManager.login();
        assertTrue(settleUntil(() -> unity().toString().contains("onLoginResult")));
        while (nextScreen() != null) {
        }
        // Clearing after login leaves only the logout messages to compare.
        UnityPlayer.messages.clear();

        SdkManager.logout();
        settle();
        assertEquals("[onLogoutResult 0]", unity().toString());
        assertNull(AccountDBManager.getManager(game).getLoginAccount());
        // nobody is logged in: logout again says nothing
        SdkManager.logout();
        settle();
        assertEquals(1, unity().size());

        SdkManager.switchAccount();
        settle();
        // switchAccount sends its own onLogoutResult even though the session had already ended,
        // which gives the second entry.
        assertEquals("[onLogoutResult 0, onLogoutResult 0]", unity().toString());
        assertEquals("com.allelor.netApi.ui.ChooseAccountActivity", screenName(nextScreen()));
    }
}
