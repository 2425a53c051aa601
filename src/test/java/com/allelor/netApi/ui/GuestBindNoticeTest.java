package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.R;
import com.allelor.netApi.Util;
import com.allelor.netApi.net.request.LoginRequestEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuestBindNoticeTest extends AccountHarness {

    @Test
    public void aReturningUnboundGuestIsAskedToBind() throws Exception {
        // the server knows this device's guest from an earlier install
        serverLogin(LoginRequestEntity.GUEST_LOGIN, Util.getUniqueId(game));
        String login = "login " + login().getUserId();
        GuestAccountBindingNotifyActivity notice = openNext(GuestAccountBindingNotifyActivity.class);
        click(notice, R.id.guest_goto_binding);
        assertEquals(OVBindingActivity.class.getName(), screenClass(nextScreen()));
        assertTrue(notice.isFinishing());

        // "play now" goes on as the guest: the host hears the login again, and is not asked twice
        notice = Robolectric.buildActivity(GuestAccountBindingNotifyActivity.class).setup().get();
        click(notice, R.id.guest_just_beging_game);
        assertEquals(login, hear("login "));
        assertTrue(notice.isFinishing());
        assertNull(nextScreen());
    }
}
