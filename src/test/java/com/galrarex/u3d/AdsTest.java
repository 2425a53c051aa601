/*
 * Checks the rewarded-ad calls a game makes through SdkManager and the onAdsResult messages they
 * send to Unity. after clears the recorded Unity messages, runs each call and settles after each
 * one. Each assertion therefore sees only the messages of its own calls, in order.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import example.GameHarness;

public class AdsTest extends GameHarness {

    private List<String> after(Runnable... calls) throws InterruptedException {
        UnityPlayer.messages.clear();
        for (Runnable call : calls) {
            call.run();
            settle();
        }
        return unity();
    }

    @Test
    public void rewardedAdsReportTheirCodesToUnity() throws Exception {
        SdkManager.initSdk();
        settle();
        // Fields are joined by "_": a load sends one message and a play sends two, with 0 in the
        // second field on success and 1 on failure below.
        assertEquals(Arrays.asList("onAdsResult 1_0_unit-1", "onAdsResult 3_0_3_unit-1", "onAdsResult 4_0_3_unit-1"),
                after(() -> SdkManager.loadADVideo("unit-1"), () -> SdkManager.playADVideo("3")));
        // the same ad can't play twice; a load without a unit id fails
        assertEquals(Arrays.asList("onAdsResult 3_1_4_1: The ad has already been shown._unit-1", "onAdsResult 1_1_1: Invalid ad unit ID_"),
                after(() -> SdkManager.playADVideo("4"), () -> SdkManager.loadADVideo("")));
        // This network's play messages carry the play argument itself, with no unit id after it.
        assertEquals(Arrays.asList("onAdsResult 1_0_YOUR_IRONSOURCE_APP_KEY", "onAdsResult 3_0_5", "onAdsResult 4_0_5"),
                after(() -> SdkManager.loadIronSource("x"), () -> SdkManager.playIronSource("5")));
        String ad = "{\"placement_id\":\"b_game_rewarded_video\",\"scenario_id\":\"YOUR_SCENARIO_ID\"}";
        // With empty ids, this network's load sends a second message carrying the placement JSON,
        // which both play messages repeat.
        assertEquals(Arrays.asList("onAdsResult 1_0_", "onAdsResult 2_0_" + ad, "onAdsResult 3_0_" + ad, "onAdsResult 4_0_" + ad),
                after(() -> SdkManager.loadTopOnAD(""), () -> SdkManager.playTopOnAD("")));
    }
}
