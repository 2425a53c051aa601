/*
 * Checks the real-name notice the SDK opens after a login, when the server's real-name way asks
 * for it. Under way 1, a Google-signed account may put the notice off with "next time". Under way
 * 2 that button is hidden and back is swallowed. The only way out is then the user centre's
 * certification page.
 */
package com.allelor.netApi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.allelor.netApi.AccountHarness;
import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.R;

import org.junit.Test;

public class CertificationNoticeTest extends AccountHarness {

    @Test
    public void anUnverifiedAccountIsAskedForItsRealNameAndWay2HasNoNextTime() throws Exception {
        // the server asks for real names (way 1), but not of guests
        server.setRealWay(1);
        login();
        // Under way 1, a guest's login starts no screen at all.
        assertNull(nextScreen());

        HNSDK.getInstance().openWithGoogle(true);
        answer(game, googleAnswer("google-code-eve", "Eve"));
        hear("login ");
        CertificationNotifyActivity notice = openNext(CertificationNotifyActivity.class);
        // Under way 1 the "next time" button is shown, and clicking it just closes the notice.
        assertEquals(View.VISIBLE, notice.findViewById(R.id.certification_next_time).getVisibility());
        click(notice, R.id.certification_next_time);
        assertTrue(notice.isFinishing());

        // way 2, at the next (token) login: no "next time", back does nothing, only the real-name page
        server.setRealWay(2);
        login();
        notice = openNext(CertificationNotifyActivity.class);
        assertEquals(View.GONE, notice.findViewById(R.id.certification_next_time).getVisibility());
        // onKeyDown returning true means back was consumed, so the notice stays open.
        assertTrue(notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(notice.isFinishing());
        click(notice, R.id.certification_goto);
        Intent page = nextScreen();
        assertEquals(UserCenterActivity.class.getName(), screenClass(page));
        // The user centre opens on the certification url passed under JUMP_URL_KEY, and the notice
        // then finishes.
        assertEquals(Const.BASE_CERTIFICATION_URL, page.getStringExtra(UserCenterActivity.JUMP_URL_KEY));
        assertTrue(notice.isFinishing());
    }
}
