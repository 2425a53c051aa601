package com.allelor.netApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.ui.EmailAccountRegistActivity;
import com.allelor.netApi.ui.EmailLoginActivity;
import com.allelor.netApi.ui.OVBindingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class FailurePathsTest extends AccountHarness {

    @Test
    public void refusalsOfTheServerAndAServerDownReachTheHostAndThePlayer() throws Exception {
        Account guest = login();

        // a request signed with another key than the app's: refused (status 1002), no login
        LoginRequestEntity request = new LoginRequestEntity();
        request.appid = HNSDK.getInstance().getConfiguration().getAppId();
        request.type = LoginRequestEntity.GUEST_LOGIN;
        request.username = "another-device";
        request.generateSign("another-key");
        Object answer = AccountHarness.<LoginEntity>call(listener -> SDKAPIServer.getServer().login(request, listener));
        assertEquals("sign error", ((Throwable) answer).getMessage());
        assertEquals(1, server.getAccountCount());

        // a wrong password: the server's message reaches the host's loginErr; the guest stays logged in
        registerEmail("hal@gmail.com", "secret1");
        EmailLoginActivity email = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        type(email, R.id.email_login_input, "hal@gmail.com");
        type(email, R.id.et_password_input, "secret2");
        click(email, R.id.email_login);
        assertEquals("error wrong password", hear("error "));
        assertFalse(email.isFinishing());
        assertEquals(guest.getUserId(), loginAccount().getUserId());
        // a taken email on the register screen: the server's message as a toast
        EmailAccountRegistActivity register = Robolectric.buildActivity(EmailAccountRegistActivity.class).setup().get();
        type(register, R.id.email_login_email_input, "hal@gmail.com");
        type(register, R.id.et_password_input, "secret1");
        click(register, R.id.email_regist);
        assertTrue(settleUntil(() -> "email already registered".equals(ShadowToast.getTextOfLatestToast())));

        // a Facebook account that is another player's: the bind is refused, "3-1008"
        serverLogin(LoginRequestEntity.FACEBOOK_LOGIN, "fb-token-ivy");
        HNSDK.getInstance().openBindPage(game);
        OVBindingActivity bind = openNext(OVBindingActivity.class);
        click(bind, R.id.ll_facebook_binding);
        answer(bind, facebookAnswer("fb-token-ivy", "Ivy"));
        assertEquals("bindResult 3-1008", hear("bindResult "));
        assertEquals("error already bound to another account", hear("error "));

        // the server down: a bind is reported as "4-3003" and a login fails; once it is up, logins work again
        int port = server.getPort();
        server.stop();
        click(bind, R.id.ll_google_binding);
        answer(bind, googleAnswer("google-code-ivy", "Ivy"));
        assertEquals("bindResult 4-3003", hear("bindResult "));
        assertTrue(hear("error ").contains(String.valueOf(port)));
        HNSDK.getInstance().beginLogin(game);
        assertTrue(hear("error ").contains(String.valueOf(port)));
        server.start(port);
        assertEquals(guest.getUserId(), login().getUserId());
    }
}
