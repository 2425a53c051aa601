/*
 * Follows an email account from registration to a later password login. The register screen
 * creates a second server account and logs it in, marked as new. After logout, the email login
 * screen logs the same account in again, no longer marked new.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.db.model.Account;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EmailScreensTest extends AccountHarness {

    @Test
    public void aNewEmailAccountIsRegisteredThenLogsInOnTheEmailScreen() throws Exception {
        Account guest = login();

        EmailAccountRegistActivity register = Robolectric.buildActivity(EmailAccountRegistActivity.class).setup().get();
        type(register, R.id.email_login_email_input, "cat@yahoo.com");
        type(register, R.id.et_password_input, "meow123");
        click(register, R.id.email_regist);
        String id = hear("login ").substring("login ".length());
        // The new id differs from the guest's, and the server now holds two accounts. Registering
        // therefore made a separate account.
        assertNotEquals(guest.getUserId(), id);
        assertEquals(2, server.getAccountCount());
        Account saved = loginAccount();
        assertEquals(id, saved.getUserId());
        assertEquals(Account.EMAIL_TYPE, saved.getAccountType());
        assertEquals("cat@yahoo.com", saved.getUsername());
        // getIsNew is 1 right after registration; the later login checks it is 0.
        assertEquals(1, saved.getIsNew());
        assertTrue(register.isFinishing());

        HNSDK.getInstance().logout();
        // an address typed before the email suffixes have come: no list yet, and no crash
        TestScheduler held = new TestScheduler();
        // The io scheduler is routed to a TestScheduler that is never advanced. This holds the
        // screen's start-up work, so the suffixes never arrive. reset restores normal scheduling
        // for the next screen.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> held);
        EmailLoginActivity early = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        RxJavaPlugins.reset();
        // Typing into the held screen must not fail, even though its suffix data is absent.
        type(early, R.id.email_login_input, "cat");
        EmailLoginActivity email = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        type(email, R.id.email_login_input, "cat@yahoo.com");
        type(email, R.id.et_password_input, "meow123");
        click(email, R.id.email_login);
        assertEquals("login " + id, hear("login "));
        assertEquals(0, loginAccount().getIsNew());
        assertEquals(2, server.getAccountCount());
        assertTrue(email.isFinishing());
    }
}
