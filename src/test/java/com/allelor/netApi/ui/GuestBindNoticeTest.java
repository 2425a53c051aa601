/*
 * Covers the notice shown to a guest whose device already had a server account. Its bind button
 * leads to the binding screen. Its play button repeats the login to the host. A later login, after
 * the guest was bound to Facebook elsewhere, hides the loading and stores the guest as bound.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.net.SDKAPIServer;
import com.allelor.netApi.net.entity.BindAccountEntity;
import com.allelor.netApi.net.request.LoginRequestEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class GuestBindNoticeTest extends AccountHarness {

    @Test
    public void aReturningUnboundGuestIsAskedToBind() throws Exception {
        // the server knows this device's guest from an earlier install
        String guest = String.valueOf(serverLogin(LoginRequestEntity.GUEST_LOGIN, Util.getUniqueId(game)).getData().getAccount_id());
        String login = "login " + login().getUserId();
        GuestAccountBindingNotifyActivity notice = openNext(GuestAccountBindingNotifyActivity.class);
        click(notice, R.id.guest_goto_binding);
        assertEquals(OVBindingActivity.class.getName(), screenClass(nextScreen()));
        assertTrue(notice.isFinishing());

        // "play now" goes on as the guest: the host hears the login again, and is not asked twice
        notice = Robolectric.buildActivity(GuestAccountBindingNotifyActivity.class).setup().get();
        // guest_just_beging_game sends the same login again and finishes without starting another
        // screen.
        click(notice, R.id.guest_just_beging_game);
        assertEquals(login, hear("login "));
        assertTrue(notice.isFinishing());
        assertNull(nextScreen());

        // bound to Facebook elsewhere since: the next guest login ends its loading and stores the guest as bound
        List<Object> events = new ArrayList<>();
        // Binds the guest to Facebook directly on the server. The three listener methods record a
        // success, a refusal's message, or a network failure.
        SDKAPIServer.getServer().bindAccountNew(guest, "fb-token-kim", "", LoginRequestEntity.FACEBOOK_LOGIN, new SDKAPIServer.NetWorkResultBindListener<BindAccountEntity>() {
            @Override
            public void onSuccess(BindAccountEntity data) {
                events.add("bound");
            }

            @Override
            public void onFailer(BindAccountEntity data) {
                events.add(data.getMsg());
            }

            @Override
            public void NetOnFailer(Throwable e) {
                events.add(e);
            }
        });
        assertTrue(settleUntil(() -> !events.isEmpty()));
        assertEquals("bound", events.remove(0));
        HNSDK.getInstance().registCommontLoadingListener(new HNSDK.SDKLoadingListener() {
            @Override
            public void startLoading() {
                events.add("start");
            }

            @Override
            public void hideLoading() {
                events.add("hide");
            }
        });
        assertEquals(login, "login " + login().getUserId());
        // The last loading event is "hide", so the login ended its loading even though the guest
        // is now bound.
        assertEquals("hide", events.get(events.size() - 1));
        assertTrue(settleUntil(() -> heard.contains("bindInfo 3")));
        assertEquals(1, loginAccount().getIsBind());
    }
}
