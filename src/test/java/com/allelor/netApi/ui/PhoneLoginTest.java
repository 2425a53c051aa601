/*
 * Covers phone login in two cases. A number the server has never seen logs in by code and becomes
 * a new phone account. A number registered with a password beforehand offers, and accepts, a
 * password login. next drives the phone screen and returns the verify screen it opens.
 * registerPhone registers a number straight through the API server by sending a code and then
 * registering with that code. The code the server stored is read back both for typing into the
 * screen and for the register request.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.R;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.RegistEntity;
import com.allelor.netApi.net.entity.SendVerifyCodeEntity;
import com.allelor.netApi.net.request.RegistRequestEntity;
import com.allelor.netApi.net.request.SendVerifyCodeRequestEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import example.GameActivity;

public class PhoneLoginTest extends AccountHarness {

    @Test
    public void aNewPhoneLogsInWithTheServersCodeAndARegisteredOneWithItsPassword() throws Exception {
        login();
        VerifyLoginOrPSWLoginActivity verify = next("13800138000");
        // a number the server does not know: code login only
        assertEquals(View.GONE, verify.findViewById(R.id.rg_password_login).getVisibility());
        click(verify, R.id.tv_send_verify_code);
        // Sending the code is asynchronous, so the test waits until the server holds a code for
        // this number.
        assertTrue(settleUntil(() -> server.getVerifyCode("13800138000") != null));
        type(verify, R.id.et_verify_code_input, server.getVerifyCode("13800138000"));
        click(verify, R.id.verify_code_login);
        // The new user id is cut from the login message, e.g. "login 100002" gives "100002", and
        // must match the stored account.
        String id = hear("login ").substring("login ".length());
        // Two accounts: the guest from login() and the new phone account.
        assertEquals(2, server.getAccountCount());
        Account saved = loginAccount();
        assertEquals(id, saved.getUserId());
        assertEquals(Account.PHONE_TYPE, saved.getAccountType());
        assertEquals("13800138000", saved.getUsername());
        assertTrue(verify.isFinishing());

        // a number registered with a password (earlier, elsewhere) may log in with it
        long registered = registerPhone("13900139000", "pw1234").getData().getAccount_id();
        verify = next("13900139000");
        // The registered number gets the password choice shown.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.rg_password_login).getVisibility());
        click(verify, R.id.rg_password_login);
        // the password starts hidden
        assertTrue(((EditText) verify.findViewById(R.id.et_password_input)).getTransformationMethod() instanceof PasswordTransformationMethod);
        type(verify, R.id.et_password_input, "pw1234");
        click(verify, R.id.password_login);
        assertEquals("login " + registered, hear("login "));
        assertEquals("13900139000", loginAccount().getUsername());
    }

    /** The phone screen: the number, then "next" opens the code or password screen the server's answer calls for. */
    private VerifyLoginOrPSWLoginActivity next(String number) throws InterruptedException {
        // Each call builds a new phone screen directly, without going through the SDK.
        PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        type(phone, R.id.phone_login_et_phone_input, number);
        click(phone, R.id.phone_login_next_step);
        return openNext(VerifyLoginOrPSWLoginActivity.class);
    }

    /**
     * Registers a phone account through two API calls, outside the screens. The register request
     * uses the code the server stored for the number. Each request is signed with the app key only
     * after all its fields are set.
     */
    private RegistEntity registerPhone(String number, String password) throws InterruptedException {
        SendVerifyCodeRequestEntity send = new SendVerifyCodeRequestEntity();
        send.appid = GameActivity.APP_ID;
        send.phone = number;
        send.generateSign(GameActivity.APP_KEY);
        // The send must have finished before the server's code is read for the register request
        // below.
        AccountHarness.<SendVerifyCodeEntity>call(listener -> SDKAPIServer.getServer().sendVerifyCode(send, listener));
        RegistRequestEntity entity = new RegistRequestEntity();
        entity.appid = GameActivity.APP_ID;
        entity.username = number;
        entity.password = password;
        entity.code = server.getVerifyCode(number);
        entity.generateSign(GameActivity.APP_KEY);
        return (RegistEntity) AccountHarness.<RegistEntity>call(listener -> SDKAPIServer.getServer().regist(entity, listener));
    }
}
