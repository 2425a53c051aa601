/*
 * Checks a first login on an empty install: the SDK creates a guest account on the test server,
 * saves it locally, sends Unity a result built from it and greets the user by id.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import example.GameHarness;
import example.UnityHost;

public class LoginTest extends GameHarness {

    @Test
    public void aFirstStartLogsInAsGuest() throws Exception {
        SdkManager.initSdk();
        SdkManager.login();
        assertTrue(settleUntil(() -> unity().toString().contains("onLoginResult")));

        Account saved = AccountDBManager.getManager(game).getLoginAccount();
        assertEquals(Account.GUEST_TYPE, saved.getAccountType());
        // The result joins the status 0, the user id with an _android suffix and the access token
        // with the |split| separator.
        assertTrue(unity().contains("onLoginResult 0|split|" + saved.getUserId() + "_android|split|" + saved.getAccessToken()));
        // Exactly one server account proves a single guest was created.
        assertEquals(1, server.getAccountCount());
        assertEquals("Dear " + saved.getUserId() + ", welcome!", UnityHost.texts(ShadowToast.getLatestToast().getView()));
        // a new guest has nothing bound
        assertEquals("0", SdkManager.CallPlatformMethod("accountBindState", ""));
    }
}
