/*
 * Checks that initStatistics starts the statistics client, seen through its success line on
 * standard output, and that a msgPushBinding call posts the push token with the player's ids to
 * the statistics server's push path.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import example.GameHarness;
import example.UnityHost;

public class PushTest extends GameHarness {

    @Test
    public void initStatisticsStartsStatisticsAndPushAndTheTokenIsBoundToThePlayer() throws Exception {
        // System.out is swapped for a buffer during init and restored in finally, so later output
        // goes back to the console even if init throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            SdkManager.initStatistics(example.GameActivity.APP_ID, example.GameActivity.APP_KEY, UnityHost.webHost() + "/sc/", "", "");
            settle();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("scsts init success"));

        SdkManager.CallPlatformMethod("msgPushBinding", "{\"serverid\":\"1\",\"userid\":\"7\",\"accountid\":\"100001\",\"lev\":\"3\"}");
        assertTrue(settleUntil(() -> !server.getStatistics().isEmpty()));
        String post = server.getStatistics().get(0);
        assertTrue(post.startsWith("/sc/push/token "));
        // Each recorded post is the path, a space, then the body, so the JSON starts after the
        // first space.
        JsonObject message = JsonParser.parseString(post.substring(post.indexOf(' ') + 1)).getAsJsonObject();
        assertEquals("7", message.get("userid").getAsString());
        // the token the push client registered for
        assertTrue(message.get("regid").getAsString().endsWith(":" + game.getPackageName()));
    }
}
