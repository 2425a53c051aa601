package com.allelor.netApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.ui.EmailLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TokenLoginTest extends AccountHarness {

    @Test
    public void aRememberedEmailAccountLogsInAgainByTokenAndAGuestByDevice() throws Exception {
        Account guest = login();
        // the game starts again: a guest logs in by its device again (type 2), the same account
        Account again = login();
        assertEquals(guest.getUserId(), again.getUserId());
        assertTrue(again.getBackInfo(), again.getBackInfo().contains("\"login_type\":2"));
        assertEquals(1, server.getAccountCount());

        long id = registerEmail("gus@gmail.com", "secret1").getData().getAccount_id();
        EmailLoginActivity email = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        type(email, R.id.email_login_input, "gus@gmail.com");
        type(email, R.id.et_password_input, "secret1");
        click(email, R.id.email_login);
        hear("login " + id);
        // the stored email type (1) goes out as a token login (5): the server logs the account in by its token
        Account relogged = login();
        assertEquals(String.valueOf(id), relogged.getUserId());
        assertEquals(Account.EMAIL_TYPE, relogged.getAccountType());
        assertEquals("gus@gmail.com", relogged.getUsername());
        assertTrue(relogged.getBackInfo(), relogged.getBackInfo().contains("\"login_type\":5"));
    }
}
