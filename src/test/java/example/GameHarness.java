package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.GameServer;

/**
 * Base of the tests that run the SDK as the game does: the stand-in server is up and the game
 * activity is open before each test. The SDK keeps its state in singletons, so each test class runs
 * in its own JVM (see the pom) and its first game activity is the SDK's for the whole class.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected GameServer server;
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void openGame() throws Exception {
        server = UnityHost.server();
        UnityPlayer.messages.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    /** Runs the main thread until the SDK is quiet. */
    protected static void settle() throws InterruptedException {
        UnityHost.settle();
    }

    /** Runs the main thread until done holds, for at most ten seconds. */
    protected static boolean settleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /** The messages Unity got, as "method param". */
    protected static List<String> unity() {
        List<String> got = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String message : UnityPlayer.messages) {
                got.add(message.substring("SdkManagerRoot ".length()));
            }
        }
        return got;
    }

    /** The next screen the SDK started, or null. */
    protected static Intent nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String screenName(Intent intent) {
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName();
    }
}
