/*
 * Checks that a later login reuses the remembered Facebook account: its saved token logs in again,
 * Unity gets that account's id and token, the server creates no new account, and the Facebook name
 * is kept.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.allelor.netApi.HNSDK;
import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;

import org.junit.Test;

import example.GameHarness;

public class TokenReloginTest extends GameHarness {

    @Test
    public void theRememberedAccountLogsInAgainWithItsToken() throws Exception {
        SdkManager.initSdk();
        // a Facebook login makes the remembered account
        HNSDK.getInstance().openWithFacebook(true);
        // The Facebook activity's result is built by hand with a token, user id and name.
        Intent result = new Intent().putExtra("access_token", "fb-token-1").putExtra("user_id", "fb1").putExtra("name", "Ann");
        // It answers the intent openWithFacebook started, read from nextScreen.
        shadowOf(game).receiveResult(nextScreen(), Activity.RESULT_OK, result);
        assertTrue(settleUntil(() -> unity().toString().contains("onLoginResult")));
        Account facebook = AccountDBManager.getManager(game).getLoginAccount();
        assertEquals(Account.FACEBOOK_TYPE, facebook.getAccountType());
        // The server's account count after the first login is the baseline that proves the token
        // login adds none.
        int accounts = server.getAccountCount();

        // the game starts again and logs in: a token login, the same account, no new one
        com.unity3d.player.UnityPlayer.messages.clear();
        SdkManager.login();
        assertTrue(settleUntil(() -> unity().toString().contains("onLoginResult")));
        assertEquals("onLoginResult 0|split|" + facebook.getUserId() + "_android|split|" + facebook.getAccessToken(), unity().get(0));
        assertEquals(accounts, server.getAccountCount());
        assertEquals("Ann", AccountDBManager.getManager(game).getLoginAccount().getUsername());
        assertNotEquals(Account.GUEST_TYPE, AccountDBManager.getManager(game).getLoginAccount().getAccountType());
    }
}
