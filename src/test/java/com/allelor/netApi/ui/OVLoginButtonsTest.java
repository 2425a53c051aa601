/*
 * Drives each button of the login screen after a guest has logged in once. The buttons covered are
 * the Facebook and Google logins with answered sign-ins, the guest button, and the register and
 * forgot-password links. Every round goes through reopen, which logs out and calls beginLogin so
 * that a fresh screen opens. The guest, Facebook and Google logins leave three accounts on the
 * server, while the guest button reuses the first one.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.model.Account;

import org.junit.Test;

public class OVLoginButtonsTest extends AccountHarness {

    @Test
    public void facebookGoogleAndGuestButtonsLogInAndRegisterOpensItsScreen() throws Exception {
        Account guest = login();

        // Facebook and Google: the screen asks the sign-in stand-in, whose answer comes back to it
        OVLoginActivity screen = reopen();
        click(screen, R.id.ll_facebook_login);
        answer(screen, facebookAnswer("fb-token-ann", "Ann"));
        String facebook = hear("login ");
        assertEquals(Account.FACEBOOK_TYPE, loginAccount().getAccountType());
        assertEquals("Ann", loginAccount().getUsername());
        assertTrue(screen.isFinishing());

        screen = reopen();
        click(screen, R.id.ll_google_login);
        answer(screen, googleAnswer("google-code-bob", "Bob"));
        // Google logs in a different user id than Facebook did, so each provider gets its own
        // account.
        assertNotEquals(facebook, hear("login "));
        assertEquals(Account.GOOGLE_TYPE, loginAccount().getAccountType());
        assertEquals("Bob", loginAccount().getUsername());

        // the guest button logs this device's guest in again
        screen = reopen();
        click(screen, R.id.ll_fast_login_btn);
        // The original guest id comes back, so this button adds no account.
        assertEquals("login " + guest.getUserId(), hear("login "));
        assertEquals(3, server.getAccountCount());

        screen = reopen();
        click(screen, R.id.btn_email_account_regist);
        // Register and forgot-password only start screens, which nextScreen reads from the started
        // intents.
        assertEquals(EmailAccountRegistActivity.class.getName(), nextScreen().getComponent().getClassName());
        // "forgot password" opens the reset page in the user center (no phone button on this screen)
        click(screen, R.id.forget_password_text);
        Intent reset = nextScreen();
        assertEquals(UserCenterActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals(Const.BASE_RESET_PSW_URL, reset.getStringExtra(UserCenterActivity.JUMP_URL_KEY));
    }

    /**
     * Logging out first makes beginLogin open the login screen again instead of continuing with
     * the last login.
     */
    private OVLoginActivity reopen() throws InterruptedException {
        HNSDK.getInstance().logout();
        HNSDK.getInstance().beginLogin(game);
        return openNext(OVLoginActivity.class);
    }
}
