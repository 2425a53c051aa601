/*
 * Checks three sending rules of SCStatistics: stored events wait in a batch until it reaches about
 * a kilobyte, unstored events are resent until the server accepts them, and events wait while the
 * game is paused.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrarex.SCStsSdk.SCStatistics;

import org.junit.Test;

import example.GameActivity;
import example.GameHarness;
import example.UnityHost;

public class SCStatisticsTest extends GameHarness {

    @Test
    public void storedEventsWaitForAKilobyteAndOthersAreSentUntilTaken() throws Exception {
        SdkManager.initStatistics(GameActivity.APP_ID, GameActivity.APP_KEY, UnityHost.webHost() + "/sc/", "", "");
        SCStatistics statistics = SCStatistics.sharedInstance();

        // stored events are kept in a file and sent together once it holds a kilobyte
        String event = "{\"step\":\"%d\",\"pad\":\"" + new String(new char[200]).replace('\0', 'x') + "\"}";
        for (int i = 1; i <= 4; i++) {
            statistics.submitStatistics("tutorial", String.format(event, i), true);
        }
        // The pause gives a send time to happen, so the empty check proves the four stayed back.
        Thread.sleep(1500);
        assertTrue(server.getStatistics().isEmpty());
        statistics.submitStatistics("tutorial", String.format(event, 5), true);
        assertTrue(settleUntil(() -> server.getStatistics().size() == 1));
        // The batch goes out as one JSON array in submission order, step 1 through step 5.
        assertTrue(server.getStatistics().get(0).startsWith("/sc/tutorial [{\"step\":\"1\""));
        assertTrue(server.getStatistics().get(0).contains("{\"step\":\"5\""));

        // an event is sent again until the server takes it
        server.stop();
        statistics.submitStatistics("shop", "{\"item\":\"gems\"}", false);
        // The down window makes the first attempt fail; the retry after restart must still deliver
        // this exact body.
        Thread.sleep(500);
        server.start(UnityHost.port());
        assertTrue(settleUntil(() -> server.getStatistics().contains("/sc/shop {\"item\":\"gems\"}")));

        // while the game is paused events wait, and go out when it resumes
        SdkManager.onPause();
        statistics.submitStatistics("bag", "{\"item\":\"sword\"}", false);
        // Waiting 1.5 seconds while paused shows the event is held, not just slow.
        Thread.sleep(1500);
        assertFalse(server.getStatistics().contains("/sc/bag {\"item\":\"sword\"}"));
        SdkManager.onResume();
        assertTrue(settleUntil(() -> server.getStatistics().contains("/sc/bag {\"item\":\"sword\"}")));
    }
}
