package com.allelor.netApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.allelor.netApi.db.AccountDBManager;
import com.allelor.netApi.db.model.Account;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.LoginEntity;
import com.allelor.netApi.net.entity.RegistEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;
import com.allelor.netApi.net.request.RegistRequestEntity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import example.GameActivity;
import example.GameHarness;

/**
 * Base of the account SDK's screen tests: the game is open (GameHarness) and the host's HNSDK
 * login listener writes down what it hears.
 */
public abstract class AccountHarness extends GameHarness {
    /** "login <userId>", "error <msg>", "cancel", "bindInfo <s>", "bindResult <s>", in order. */
    protected final List<String> heard = new ArrayList<>();

    @Before
    public void listen() {
        HNSDK.getInstance().registLoginListener(new HNSDK.SDKLoginListener() {
            @Override
            public void loginSuccess(Account account) {
                heard.add("login " + account.getUserId());
            }

            @Override
            public void loginErr(Throwable e) {
                heard.add("error " + e.getMessage());
            }

            @Override
            public void loginCancle() {
                heard.add("cancel");
            }

            @Override
            public void bindInfo(String data) {
                heard.add("bindInfo " + data);
            }

            @Override
            public void bindResult(String data) {
                heard.add("bindResult " + data);
            }
        });
    }

    /** Waits for the first event not taken yet that starts with prefix, and takes it. */
    protected String hear(String prefix) throws InterruptedException {
        assertTrue(prefix + "? heard " + heard, settleUntil(() -> heard.stream().anyMatch(e -> e.startsWith(prefix))));
        for (int i = 0; i < heard.size(); i++) {
            if (heard.get(i).startsWith(prefix)) {
                return heard.remove(i);
            }
        }
        throw new AssertionError();
    }

    /** The game logs in (on a first start: as guest); the account it saved. */
    protected Account login() throws InterruptedException {
        HNSDK.getInstance().beginLogin(game);
        hear("login ");
        return loginAccount();
    }

    protected Account loginAccount() {
        return AccountDBManager.getManager(game).getLoginAccount();
    }

    /** Waits until the screen the SDK started last is of this class, and opens it. */
    protected static <T extends Activity> T openNext(Class<T> screen) throws InterruptedException {
        settleUntil(() -> screen.getName().equals(screenClass(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())));
        Intent intent = nextScreen();
        assertEquals(screen.getName(), screenClass(intent));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String screenClass(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The player answers the sign-in stand-in the screen started: its result goes back to the screen. */
    protected static void answer(Activity screen, Intent result) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    protected static Intent facebookAnswer(String token, String name) {
        return new Intent().putExtra("access_token", token).putExtra("user_id", "fb-" + name).putExtra("name", name);
    }

    protected static Intent googleAnswer(String code, String name) {
        return new Intent().putExtra("serverAuthCode", code).putExtra("displayName", name).putExtra("email", name + "@gmail.com");
    }

    /** Calls the account server through the SDK's client; the answer, or the Throwable it failed with. */
    protected static <T> Object call(Consumer<SDKAPIServer.NetWorkResultListener<T>> request) throws InterruptedException {
        Object[] answer = new Object[1];
        request.accept(new SDKAPIServer.NetWorkResultListener<T>() {
            @Override
            public void onSuccess(T data) {
                answer[0] = data;
            }

            @Override
            public void onFailer(Throwable e) {
                answer[0] = e;
            }
        });
        assertTrue(settleUntil(() -> answer[0] != null));
        return answer[0];
    }

    /** Logs in on the server alone (another device, an earlier session), signed as the app signs. */
    protected static LoginEntity serverLogin(int type, String username) throws InterruptedException {
        LoginRequestEntity entity = new LoginRequestEntity();
        entity.appid = GameActivity.APP_ID;
        entity.type = type;
        entity.username = username;
        entity.generateSign(GameActivity.APP_KEY);
        return (LoginEntity) AccountHarness.<LoginEntity>call(listener -> SDKAPIServer.getServer().login(entity, listener));
    }

    /** Registers an email account on the server, as the register screen does. */
    protected static RegistEntity registerEmail(String email, String password) throws InterruptedException {
        RegistRequestEntity entity = new RegistRequestEntity();
        entity.appid = GameActivity.APP_ID;
        entity.type = RegistRequestEntity.EMAIL_REGIST;
        entity.username = email;
        entity.password = password;
        entity.generateSign(GameActivity.APP_KEY);
        return (RegistEntity) AccountHarness.<RegistEntity>call(listener -> SDKAPIServer.getServer().regist(entity, listener));
    }
}
