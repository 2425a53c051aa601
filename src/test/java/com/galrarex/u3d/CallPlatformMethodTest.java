/*
 * Calls SdkManager.CallPlatformMethod by name after a guest login and checks what each call
 * returns and causes: a screen, a review, an analytics event or a Unity message. Screens started
 * by the login are drained first, so nextScreen reads only what each call starts. delAccount runs
 * twice. The first call removes the account from the server, and the second reports 1 once the
 * server no longer knows it.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.play.core.review.ReviewManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import example.GameHarness;

public class CallPlatformMethodTest extends GameHarness {

    @Test
    public void eachPlatformMethodDoesItsWork() throws Exception {
        String account = ChargeTest.loginAsGuest();
        // The empty loop takes started screens until none is left.
        while (nextScreen() != null) {
        }
        assertEquals("{}", SdkManager.CallPlatformMethod("openUserCenter", "{}"));
        assertEquals("com.allelor.netApi.ui.UserCenterActivity", screenName(nextScreen()));
        assertEquals("0", SdkManager.CallPlatformMethod("accountBindState", ""));
        SdkManager.CallPlatformMethod("openChatGM", "{\"account_id\":\"" + account + "\",\"is_ghost\":2,\"isPortrait\":2}");
        assertEquals("com.allelor.netApi.ui.ServicePagePortraitActivity", screenName(nextScreen()));
        assertEquals("2", SdkManager.CallPlatformMethod("checkPushStatus", ""));

        SdkManager.CallPlatformMethod("inAppEvaluate", "");
        settle();
        // The review is launched asynchronously; after settling, exactly one launch is recorded.
        assertEquals(1, ReviewManager.launched.size());

        FirebaseAnalytics.events.clear();
        assertEquals("", SdkManager.CallPlatformMethod("SCAFReachSts", "{\"actionType\":\"open_shop\",\"from\":\"hud\"}"));
        // The actionType becomes the event name and the remaining fields become its parameters.
        assertEquals("[open_shop {from=hud}]", FirebaseAnalytics.events.toString());

        SdkManager.CallPlatformMethod("delAccount", "");
        assertTrue(settleUntil(() -> unity().contains("onDeleteResult 0")));
        assertEquals(0, server.getAccountCount());
        // the server knows the account no more
        SdkManager.CallPlatformMethod("delAccount", "");
        assertTrue(settleUntil(() -> unity().contains("onDeleteResult 1")));
    }
}
