/*
 * Drives the host-side bind calls end to end against the test account server. One logged-in guest
 * is bound first to Facebook, then to Google. Each bind is answered through the sign-in result
 * that the game screen receives. The results are checked on the host's listener, on the locally
 * stored account and on the server's account count.
 */
package com.allelor.netApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.db.model.Account;

import org.junit.Test;

/** A host with its own bind buttons binds through HNSDK.openWithFacebook/openWithGoogle(false). */
public class HNSDKBindTest extends AccountHarness {

    @Test
    public void theHostBindsTheLoggedInGuestToFacebookAndGoogle() throws Exception {
        // with nobody logged in, a bind ends without a call
        HNSDK.getInstance().openWithFacebook(false);
        // With nobody logged in, the answer must leave the listener silent; settle runs the queued
        // work before the check.
        answer(game, facebookAnswer("fb-token-joy", "Joy"));
        settle();
        assertTrue(heard.toString(), heard.isEmpty());

        String login = "login " + login().getUserId();
        HNSDK.getInstance().openWithFacebook(false);
        answer(game, facebookAnswer("fb-token-joy", "Joy"));
        // A bindResult reads "<platform>-<code>": 3 for Facebook, 4 for Google, and 0 for success.
        assertEquals("bindResult 3-0", hear("bindResult "));
        assertEquals(login, hear("login "));
        assertEquals(Account.FACEBOOK_TYPE, loginAccount().getAccountType());
        assertEquals("Joy", loginAccount().getUsername());

        HNSDK.getInstance().openWithGoogle(false);
        answer(game, googleAnswer("google-code-joy", "Joy"));
        assertEquals("bindResult 4-0", hear("bindResult "));
        assertEquals(login, hear("login "));
        assertEquals(Account.GOOGLE_TYPE, loginAccount().getAccountType());
        // "bindInfo 3-4" lists both bound platforms. A server count of one shows that both binds
        // kept the guest's single server account.
        assertTrue(settleUntil(() -> heard.contains("bindInfo 3-4")));
        assertEquals(1, server.getAccountCount());
    }
}
