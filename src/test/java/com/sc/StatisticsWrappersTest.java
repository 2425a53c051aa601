/*
 * Checks how the Firebase and AppsFlyer statistics wrappers turn a head name and a JSON payload
 * into analytics events, and which inputs send nothing. Firebase events are read from the static
 * FirebaseAnalytics.events list as "name {params}" strings. AppsFlyer events are read back from
 * the library's log, since the library sends them on its own threads.
 */
package com.sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sc.appsflyer.AppFlyerManager;
import com.sc.firebase.FirebaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatisticsWrappersTest {
    /**
     * Both wrappers get this payload; its lev 9 comes out as af_level=9 in the Firebase login
     * events.
     */
    private static final String LOGIN = "{\"accountid\":\"a1\",\"userid\":\"u1\",\"serverid\":\"s1\",\"lev\":\"9\"}";
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        // The event list is static and shared, so it is emptied before each test or earlier events
        // would reach the asserts.
        FirebaseAnalytics.events.clear();
        FirebaseManager.init(activity);
    }

    @Test
    public void firebaseMapsEachHeadToItsEvents() {
        FirebaseManager.Statistics("login", LOGIN, false);
        FirebaseManager.Statistics("Paylog", "{\"accountid\":\"a1\",\"serverid\":\"s1\",\"money\":\"4.99\"}", false);
        FirebaseManager.Statistics("playerInfo", "{\"playerid\":\"u1\",\"playerlevel\":\"3\",\"serverid\":\"s1\",\"accountid\":\"a1\",\"statistictype\":\"1\"}", false);
        FirebaseManager.Statistics("tutorial", "{\"step\":5}", false);
        // The login head gives two events and playerInfo gives none. Paylog adds af_currency=USD,
        // and tutorial, which has no mapping, passes its JSON on as params. Params are expected in
        // key order.
        assertEquals(Arrays.asList(
                "af_login {af_account_id=a1, af_level=9, af_server_id=s1, af_user_id=u1}",
                "af_level_achieved {af_account_id=a1, af_level=9, af_server_id=s1, af_user_id=u1}",
                "af_purchase {af_account_id=a1, af_currency=USD, af_revenue=4.99, af_server_id=s1}",
                "tutorial {step=5}"), FirebaseAnalytics.events);
    }

    @Test
    public void firebaseSendsNothingWhenAKeyIsMissing() {
        // This payload has no lev, and the test expects it to send nothing.
        FirebaseManager.Statistics("Login", "{\"accountid\":\"a1\",\"userid\":\"u1\",\"serverid\":\"s1\"}", false);
        FirebaseManager.Statistics("", "{}", false);
        // An unknown method answers "". SCAFReachSts echoes its JSON and, lacking actionType,
        // sends nothing.
        assertEquals("", FirebaseManager.CallPlatformMethod("other", "{}"));
        assertEquals("{\"n\":1}", FirebaseManager.CallPlatformMethod("SCAFReachSts", "{\"n\":1}"));
        assertTrue(FirebaseAnalytics.events.isEmpty());
        // actionType names the event and the other keys become its params.
        FirebaseManager.CallPlatformMethod("SCAFReachSts", "{\"actionType\":\"open_shop\",\"n\":1}");
        assertEquals(Arrays.asList("open_shop {n=1}"), FirebaseAnalytics.events);
    }

    @Test
    public void appsFlyerIsHandedTheEventsOfEachHead() throws InterruptedException {
        // Turns on the library's debug log, whose lines the loop below reads.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppFlyerManager.init(activity);
        AppFlyerManager.onCreate();
        AppFlyerManager.Statistics("Login", LOGIN, false);
        AppFlyerManager.Statistics("Register", "{}", false);
        AppFlyerManager.Statistics("GameProcess", "{\"client_time\":\"1\",\"accountid\":\"a1\",\"serverid\":\"s1\",\"channel\":\"gp\",\"userid\":\"u1\",\"user_lev\":\"2\",\"process_index\":\"3\",\"process_result\":\"0\"}", false);
        AppFlyerManager.CallPlatformMethod("SCAFReachSts", "{\"actionType\":\"open_shop\"}");
        List<String> events = new ArrayList<>();
        // the library takes events on its own threads
        for (int wait = 0; wait < 100 && events.size() < 4; wait++) {
            // The loop makes at most 100 passes of 50 ms, about five seconds, and stops early at
            // four events. Each pass rebuilds the list from the whole log, which keeps growing.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            events.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppsFlyer_5.4.3")) {
                if (item.msg.startsWith("******* sendTrackingWithEvent: ") && !item.msg.endsWith("Launch")) {
                    // The prefix is 31 characters long, so only the event name is kept. Lines
                    // ending in Launch are skipped so that only the calls above count.
                    events.add(item.msg.substring(31));
                }
            }
        }
        // Register without its accountid sends nothing; the library's threads set the order
        Collections.sort(events);
        // Login gives af_login and af_level_achieved; GameProcess and SCAFReachSts give one event
        // each.
        assertEquals(Arrays.asList("af_game_process", "af_level_achieved", "af_login", "open_shop"), events);
    }
}
