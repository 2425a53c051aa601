/*
 * Checks that the host activity's lifecycle callbacks reach Unity as messages and that the SDK's
 * floating user-center button follows pause, resume and destroy. The button is found through
 * Robolectric's shadow window manager, which lists the views added as windows.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.allelor.netApi.pay.google.util.GoogleBillingUtil;
import com.allelor.netApi.ui.view.UserCenterFloatingButton;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import example.GameHarness;

public class LifecycleTest extends GameHarness {

    /**
     * The test takes the last view in this list, the most recently added window, as the floating
     * button.
     */
    private List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void theGameLifecycleReachesUnityAndTheSdk() throws Exception {
        settle();
        // onCreate started Google pay
        assertTrue(GoogleBillingUtil.isReady());
        ChargeTest.loginAsGuest();
        settle();
        // a logged-in account has the user center button over the game
        View button = windows().get(windows().size() - 1);
        assertTrue(button instanceof UserCenterFloatingButton);
        assertEquals(View.VISIBLE, button.getVisibility());

        // Clearing first leaves only the messages from the lifecycle steps below, so the string
        // comparison matches them in order.
        UnityPlayer.messages.clear();
        controller.pause();
        assertEquals(View.GONE, button.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, button.getVisibility());
        // restart() produces onRestart followed by onStart, which is why both appear before the
        // next onResume.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        assertEquals("[onPause , onResume , onPause , onStop , onRestart , onStart , onResume , onPause , onStop , onDestroy ]", unity().toString());
        // After destroy the button window must be removed, not just hidden.
        assertTrue(!windows().contains(button));
    }
}
