/*
 * Opens the user center from the floating button and then acts as the personal page by calling the
 * web bridge's handlers directly. The first load must be the personal URL with the account id and
 * app id, signed by the MD5 of the query, the version and the app key. Each later handler runs on
 * a freshly opened center. bindMail and resetPsw log the guest in again as an email account.
 * tokenBind and switchAccount close the center and start the bind or the account-choice screen.
 * finish only closes the center.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.js_brige.BridgeWebView;
import com.allelor.netApi.ui.view.UserCenterFloatingButton;

import org.junit.Test;

import example.GameActivity;

public class UserCenterActivityTest extends AccountHarness {

    @Test
    public void theFloatingButtonOpensThePersonalPageAndThePagesCallsDoTheirWork() throws Exception {
        Account guest = login();
        UserCenterFloatingButton button = new UserCenterFloatingButton(game);
        button.show();
        button.performClick();
        // The button hides itself once clicked.
        assertEquals(View.GONE, button.getVisibility());
        UserCenterActivity center = openNext(UserCenterActivity.class);
        String query = "account_id=" + guest.getUserId() + "&appid=" + GameActivity.APP_ID;
        // The sign is md5 of the query, "&ver=1.2" and the app key run together; e.g. for account
        // 7 it hashes "account_id=7&appid=" plus the app id, "&ver=1.2" and the key. In the URL,
        // ver comes after sign.
        String sign = Util.md5(query + "&ver=1.2" + GameActivity.APP_KEY);
        assertEquals(Const.BASE_PERSONAL_URL + query + "&sign=" + sign + "&ver=1.2", shadowOf(web(center)).getLastLoadedUrl());

        // the page has bound an email to the guest, then asks the game to log in with it
        AccountHarness.<BindAccountEntity>call(listener ->
                SDKAPIServer.getServer().bindAccount(guest.getUserId(), "fay@gmail.com", "secret1", 1, listener));
        // The email is bound on the server first, so the handler only has to log in with the email
        // and password it is given.
        page(center, "bindMail", "{\"email\":\"fay@gmail.com\",\"password\":\"secret1\"}");
        assertEquals("login " + guest.getUserId(), hear("login "));
        assertEquals(Account.EMAIL_TYPE, loginAccount().getAccountType());
        assertEquals("fay@gmail.com", loginAccount().getUsername());
        assertTrue(center.isFinishing());
        // the page has set the email account's password: the game logs in again with it, by email
        center = openCenter();
        page(center, "resetPsw", "{\"password\":\"secret1\"}");
        // The same user id logs in again, now with the page's password.
        assertEquals("login " + guest.getUserId(), hear("login "));

        center = openCenter();
        page(center, "tokenBind", "{}");
        assertTrue(center.isFinishing());
        // Closing the center must come with starting the bind screen, not replace it.
        assertEquals(OVBindingActivity.class.getName(), screenClass(nextScreen()));

        center = openCenter();
        page(center, "switchAccount", "{}");
        assertTrue(center.isFinishing());
        assertEquals(ChooseAccountActivity.class.getName(), screenClass(nextScreen()));

        center = openCenter();
        page(center, "finish", "");
        assertTrue(center.isFinishing());
    }

    private UserCenterActivity openCenter() throws InterruptedException {
        HNSDK.getInstance().openUserCenter(game);
        return openNext(UserCenterActivity.class);
    }

    private static BridgeWebView web(UserCenterActivity center) {
        return center.findViewById(R.id.user_center_webview);
    }

    /** The page calls a handler the way its script does: window.WebViewJavascriptBridge.callHandler. */
    private static void page(UserCenterActivity center, String handler, String data) {
        // The object registered under JS_OBJECT is what a page's script reaches; every call here
        // passes "1" as the last argument.
        Object bridge = shadowOf(web(center)).getJavascriptInterface(BridgeWebView.JS_OBJECT);
        ((BridgeWebView.JsBridge) bridge).callHandler(handler, data, "1");
        // Idling the main looper runs what the handler posted there before the test checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
