/*
 * Checks the privacy page shown when the game opens with the privacy flag set: accepting stores a
 * preference and keeps the game running, declining finishes the activity and kills the process.
 * The test replaces the harness set-up so the SDK is configured and the flag set before the
 * activity is created.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.allelor.netApi.Const;
import com.allelor.netApi.HNSDK;
import com.allelor.netApi.SDKConfiguration;
import com.allelor.netApi.ui.PrivacyPolicyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import example.GameActivity;
import example.GameHarness;

public class PrivacyTest extends GameHarness {

    @Before
    @Override
    public void openGame() throws Exception {
        // a game whose allelor.properties asks for the privacy page
        HNSDK.getInstance().initConfigeration(new SDKConfiguration.Builder(RuntimeEnvironment.getApplication())
                .init(GameActivity.APP_ID, GameActivity.APP_KEY).build());
        Const.BASE_PRIVATE_PRIVACY = 1;
        super.openGame();
    }

    @Test
    public void thePrivacyPageShowsAtStartAcceptingIsKeptDecliningEndsTheGame() throws Exception {
        // The page is started for a result, so it is taken from the started-for-result queue and
        // later answered with the same intent.
        Intent page = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());

        // The result returns with request code 2000 and the choice in the boolean privacy extra;
        // true must be saved under userAgreementResult.
        shadowOf(game).receiveResult(page, 2000, new Intent().putExtra("privacy", true));
        assertTrue(game.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE).getBoolean("userAgreementResult", false));
        assertFalse(game.isFinishing());

        shadowOf(game).receiveResult(page, 2000, new Intent().putExtra("privacy", false));
        assertTrue(game.isFinishing());
        // Declining both finishes the activity and kills the app's own process, which Robolectric
        // records instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
