/*
 * Drives SdkManager's outward paths from the game: InstallApk, checked against a local HTTP server
 * whose file must come back through the installer intent's content URI, and OpenUrl and
 * OpenUrlWithWebview, checked by the activity each URL starts. Both tests first drain nextScreen()
 * so only intents started by the call under test are read.
 */
package com.galrarex.u3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galrarex.H5Web.H5Activity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;

import example.GameHarness;
import example.UnityHost;

public class InstallAndUrlTest extends GameHarness {

    @Test
    public void installApkDownloadsThenAsksTheInstaller() throws Exception {
        byte[] apk = "PK apk bytes".getBytes();
        // Port 0 lets the OS pick a free port. Binding to the web host's own host name keeps the
        // download on a host the game already reaches, and the install call below reads the chosen
        // port back from the server.
        HttpServer cdn = HttpServer.create(new InetSocketAddress(URI.create(UnityHost.webHost()).getHost(), 0), 0);
        cdn.createContext("/game.apk", exchange -> {
            // The exact byte count, 12 for "PK apk bytes", gives the client a fixed-length body.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        cdn.start();
        try {
            while (nextScreen() != null) {
            }
            SdkManager.InstallApk("http://" + URI.create(UnityHost.webHost()).getHost() + ":" + cdn.getAddress().getPort() + "/game.apk");
            Intent[] install = new Intent[1];
            // The download runs off the main thread, so the test settles until an intent appears;
            // the one-slot array lets the lambda hand that intent out.
            assertTrue(settleUntil(() -> (install[0] = nextScreen()) != null));
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // Reading through the content resolver proves the installer gets the served bytes, not
            // just some URI.
            try (InputStream in = game.getContentResolver().openInputStream(install[0].getData())) {
                assertEquals("PK apk bytes", new String(in.readAllBytes()));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            cdn.stop(0);
        }
    }

    @Test
    public void openUrlPicksFacebookOrTheWebPage() throws Exception {
        while (nextScreen() != null) {
        }
        // A facebook.com URL becomes a plain VIEW intent, other URLs open the in-game H5Activity,
        // and OpenUrlWithWebview starts UserProtocolActivity with the URL in the "url" extra.
        SdkManager.OpenUrl("https://www.facebook.com/game");
        Intent facebook = nextScreen();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        assertEquals("https://www.facebook.com/game", facebook.getDataString());

        SdkManager.OpenUrl("https://example.org/news");
        Intent page = nextScreen();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.org/news", page.getStringExtra(H5Activity.JUMP_URL_KEY));

        SdkManager.OpenUrlWithWebview("https://example.org/notice");
        Intent webview = nextScreen();
        assertEquals("com.allelor.netApi.ui.UserProtocolActivity", webview.getComponent().getClassName());
        assertEquals("https://example.org/notice", webview.getStringExtra("url"));
    }
}
