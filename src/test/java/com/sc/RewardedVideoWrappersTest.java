/*
 * Drives three rewarded video wrappers, RewardedVideo, IronSourceVideo and TopOnVideo, through
 * load and show, recording each listener call as text. Listeners are dynamic proxies writing into
 * one list, and idle() runs the main looper, where callbacks arrive, then returns and clears what
 * was heard, so each assertion sees only the calls from the step just before it.
 */
package com.sc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ironsource.ironsourcevideo.IronSourceVideo;
import com.sc.rewardevideo.RewardedVideo;
import com.sc.toponvideo.TopOnVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedVideoWrappersTest {
    /**
     * Shared by every proxy and emptied by idle() after each read.
     */
    private final List<String> heard = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    // Any of the three VideoResultListener interfaces, writing "method:argument" for each call.
    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // Each call is recorded with its first argument only, so every listener method must take
        // at least one; a method without arguments gets null args and the lambda would throw.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> heard.add(method.getName() + ":" + args[0]));
    }

    private List<String> idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // Copied before clearing so the returned list is not emptied with it.
        List<String> got = new ArrayList<>(heard);
        heard.clear();
        return got;
    }

    @Test
    public void admobLoadsShowsRewardsClosesAndReportsFailures() {
        RewardedVideo.initRewardedVideo(activity, listener(RewardedVideo.VideoResultListener.class));
        RewardedVideo.loadRewardedAd("unit-1");
        assertEquals(Arrays.asList("VideoLoadSucceed:unit-1"), idle());
        RewardedVideo.showRewardedVideo("3");
        // Show results join the argument given to show and the ad unit with an underscore, as in
        // 3_unit-1.
        assertEquals(Arrays.asList("VideoSuccess:3_unit-1", "VideoClose:3_unit-1"), idle());
        // an ad plays once: showing it again fails
        RewardedVideo.showRewardedVideo("4");
        // A failure puts the error code and message between them: 4, then "1: The ad has already
        // been shown.", then unit-1.
        assertEquals(Arrays.asList("VideoRewardedAdFailed:4_1: The ad has already been shown._unit-1"), idle());
        RewardedVideo.loadRewardedAd("");
        // An empty unit id fails at load with code 1 and nothing after the final underscore.
        assertEquals(Arrays.asList("VideoLoadFail:1: Invalid ad unit ID_"), idle());
    }

    @Test
    public void ironSourceReportsAvailabilityThenPlaysThrough() {
        IronSourceVideo.initRewardedVideo(activity, listener(IronSourceVideo.VideoResultListener.class));
        // nothing is available before the SDK has answered
        IronSourceVideo.loadRewardedAd("x");
        // Both callbacks arrive in one idle, the failed load first and the availability report
        // after it.
        assertEquals(Arrays.asList("VideoLoadFail:YOUR_IRONSOURCE_APP_KEYload error",
                "VideoLoadSucceed:YOUR_IRONSOURCE_APP_KEY"), idle());
        IronSourceVideo.showRewardedVideo("7");
        // IronSource show results carry only the show argument.
        assertEquals(Arrays.asList("VideoSuccess:7", "VideoClose:7"), idle());
    }

    @Test
    public void topOnLoadsFromTheAdPropertiesAndPlaysThrough() {
        TopOnVideo.initTopOnVideo(activity, listener(TopOnVideo.VideoResultListener.class));
        // Showing before a load reaches no listener, which the next idle confirms by listing only
        // the load.
        TopOnVideo.showAd(); // not loaded: nothing plays
        TopOnVideo.loadAd();
        assertEquals(Arrays.asList("VideoLoadSucceed:"), idle());
        TopOnVideo.showAd();
        String ad = "{\"placement_id\":\"b_game_rewarded_video\",\"scenario_id\":\"YOUR_SCENARIO_ID\"}";
        // TopOn passes the ad info as JSON with placement and scenario ids, and show reports open,
        // success and close in that order.
        assertEquals(Arrays.asList("VideoOpen:" + ad, "VideoSuccess:" + ad, "VideoClose:" + ad), idle());
    }
}
