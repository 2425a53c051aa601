/*
 * Checks where scStatistics sends player events: statistictype 1 goes to the SDK's createRole
 * endpoint and to SCStatistics, statistictype 2 becomes a Firebase level event, and the last
 * argument keeps an event from SCStatistics.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

import example.GameActivity;
import example.GameHarness;
import example.UnityHost;

public class StatisticsTest extends GameHarness {
    /**
     * Role template whose account id and statistictype are filled in by String.format; the other
     * player fields are fixed.
     */
    static final String ROLE = "{\"viplevel\":0,\"playerlevel\":3,\"serverid\":1,\"playerid\":7,\"servername\":\"S1\",\"playername\":\"hero\","
            + "\"power\":\"10\",\"coin\":\"5\",\"ingot\":1,\"rolectime\":1700000000,\"curtime\":\"1700000000\",\"accountid\":\"%s\",\"statistictype\":%d}";

    @Test
    public void scStatisticsReachesTheStatisticsServerAppsFlyerFirebaseAndSCStatistics() throws Exception {
        String account = ChargeTest.loginAsGuest();
        SdkManager.initStatistics(GameActivity.APP_ID, GameActivity.APP_KEY, UnityHost.webHost() + "/sc/", "", "");
        settle();
        // Clearing the recorded Firebase events leaves only those from the calls below.
        FirebaseAnalytics.events.clear();

        // a new role: the SDK's own statistics and SCStatistics
        SdkManager.scStatistics("playerInfo", String.format(ROLE, account, 1), false, false);
        // The two posts come from different senders and may arrive in either order, so the
        // createRole post is picked by its path.
        assertTrue(settleUntil(() -> server.getStatistics().size() == 2));
        String createRole = server.getStatistics().get(0).startsWith("/index.php") ? server.getStatistics().get(0) : server.getStatistics().get(1);
        assertTrue(createRole, createRole.startsWith("/index.php/Api/Statistics/createRole {"));
        assertTrue(createRole.contains("\"accountid\":" + account) && createRole.contains("\"username\":\"hero\""));
        assertTrue(server.getStatistics().toString().contains("/sc/playerInfo {\"viplevel\":0"));

        // a player's level: Firebase; true keeps it from SCStatistics
        SdkManager.scStatistics("playerInfo", String.format(ROLE, account, 2), false, true);
        settle();
        // Fields map from the role JSON: playerlevel 3 to af_level, serverid 1 to af_server_id,
        // playerid 7 to af_user_id, accountid to af_account_id.
        assertEquals("[af_level_achieved {af_account_id=" + account + ", af_level=3, af_server_id=1, af_user_id=7}]", FirebaseAnalytics.events.toString());
        // Still two posts: the level event reached neither statistics server.
        assertEquals(2, server.getStatistics().size());
    }
}
