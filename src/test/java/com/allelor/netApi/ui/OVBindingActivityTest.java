/*
 * Walks one guest account through binding an email, then Facebook, then Google from the bind page,
 * and checks what the host hears and what the page shows after each bind. Each round reopens the
 * page through openBindPage and takes the activity it starts. For each bind, the test checks three
 * messages in this order: the bind result, a fresh login with the same user id, then the growing
 * bindInfo list. The shared server must end with a single account, so every bind attaches to the
 * guest instead of creating a new account.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.model.Account;

import org.junit.Test;

public class OVBindingActivityTest extends AccountHarness {

    @Test
    public void aGuestBindsEmailFacebookAndGoogleAndTheHostHearsEachBind() throws Exception {
        String login = "login " + login().getUserId();
        // bindInfo after each login: the bound types joined with "-", "0" for none
        assertEquals("bindInfo 0", hear("bindInfo "));

        OVBindingActivity bind = openBindPage();
        click(bind, R.id.ll_email_binding);
        BindingEmailAccountActivity email = openNext(BindingEmailAccountActivity.class);
        type(email, R.id.binding_email_input, "dan@gmail.com");
        type(email, R.id.binding_email_password, "secret1");
        click(email, R.id.binding_email_btn);
        // The first part of the result is the bound type, matching what bindInfo lists afterwards:
        // 1 for email here, 3 for Facebook and 4 for Google below.
        assertEquals("bindResult 1-0", hear("bindResult "));
        // the bind's token logs the same account in again, now as an email account
        assertEquals(login, hear("login "));
        assertEquals("bindInfo 1", hear("bindInfo "));
        assertEquals(Account.EMAIL_TYPE, loginAccount().getAccountType());
        assertTrue(bind.isFinishing() && email.isFinishing());

        bind = openBindPage();
        // A reopened page shows the already bound email in its own row.
        assertEquals("dan@gmail.com", ((TextView) bind.findViewById(R.id.tv_binding_email)).getText().toString());
        click(bind, R.id.ll_facebook_binding);
        answer(bind, facebookAnswer("fb-token-dan", "Dan"));
        assertEquals("bindResult 3-0", hear("bindResult "));
        assertEquals(login, hear("login "));
        assertEquals("bindInfo 1-3", hear("bindInfo "));

        bind = openBindPage();
        // With Facebook bound only its row hides; the Google row is still clicked next, and the
        // shared row goes only once both are bound.
        assertEquals(View.GONE, bind.findViewById(R.id.ll_facebook_binding).getVisibility());
        click(bind, R.id.ll_google_binding);
        answer(bind, googleAnswer("google-code-dan", "Dan"));
        assertEquals("bindResult 4-0", hear("bindResult "));
        assertEquals(login, hear("login "));
        assertEquals("bindInfo 1-3-4", hear("bindInfo "));

        // Facebook and Google both bound: their row is hidden
        bind = openBindPage();
        assertEquals(View.GONE, bind.findViewById(R.id.ll_other_bind).getVisibility());
        // Three binds and three logins leave one account on the server.
        assertEquals(1, server.getAccountCount());
    }

    private OVBindingActivity openBindPage() throws InterruptedException {
        HNSDK.getInstance().openBindPage(game);
        return openNext(OVBindingActivity.class);
    }
}
