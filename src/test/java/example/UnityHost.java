/*
 * Drives SdkManager from a text script. run reads each line, words splits it, call finds the
 * static method by name and argument count, and value converts each word to its parameter type.
 * After every line, settle runs the main thread until the counts of Unity messages, toasts,
 * dialogs and server posts stop changing. report then prints only what appeared since the previous
 * line, using the toasts, dialogs and posts counters. server() and settle() are static and shared
 * with GameHarness; settle reads the server field, so server() must have run first.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galrarex.notchlib.INotchScreen;
import com.galrarex.u3d.SdkManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import standin.GameServer;

/**
 * The example host: plays the Unity game. It starts the stand-in server, opens GameActivity, then
 * calls SdkManager's static methods from a file of lines "method arg..." and prints what each call
 * gives: the Unity messages (UnityPlayer prints them), toasts, dialogs and the screens it opens.
 * Run: mvn -q test -Dtest=UnityHost -Dcalls=src/test/java/example/calls.txt
 * An argument with spaces goes in double quotes; "${webHost}" stands for allelor.properties' webHost.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * One server serves the whole JVM. server() makes it on first use, and settle and report read
     * it.
     */
    private static GameServer server;
    /**
     * These count the toasts, dialogs and server posts already printed, so report prints only
     * newer ones.
     */
    private int toasts;
    private int dialogs;
    private int posts;

    @Test
    public void run() throws Exception {
        // The game "g2" has the web pay page switched on.
        server().setPaySwitch("g2", 1);
        // The activity opens only after the server is up; its onCreate configures HNSDK and starts
        // SdkManager.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        String webHost = webHost();
        // The script path comes from the calls system property, relative to the working directory,
        // with calls.txt as the default.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "src/test/java/example/calls.txt")))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // ${webHost} is replaced before the line is split, so it may sit inside a quoted
                // word or inside JSON.
                Object result = call(game, line.replace("${webHost}", webHost));
                if (result != null) {
                    System.out.println("  returns " + result);
                }
            } catch (InvocationTargetException e) {
                System.out.println("  throws " + e.getCause());
            }
            // Waiting before report lets each line's output include the answers it caused on the
            // main thread.
            settle();
            report();
        }
    }

    /** The stand-in server of this process, serving the example app, on allelor.properties' port. */
    public static synchronized GameServer server() throws Exception {
        if (server == null) {
            server = new GameServer(Collections.singletonMap(GameActivity.APP_ID, GameActivity.APP_KEY));
            // The server listens on the port that webHost names.
            server.start(port());
        }
        return server;
    }

    public static int port() throws Exception {
        // URI.getPort gives -1 when webHost has no explicit port.
        return java.net.URI.create(webHost()).getPort();
    }

    public static String webHost() throws Exception {
        Properties properties = new Properties();
        // The path is relative, so the tests must run from the project root.
        try (InputStream in = Files.newInputStream(Paths.get("src/main/assets/allelor.properties"))) {
            properties.load(in);
        }
        // This is null when the file has no webHost key.
        return properties.getProperty("webHost");
    }

    /**
     * Runs the main thread until the SDK is quiet: nothing new for half a second (network answers
     * come back through the main thread), at most ten seconds.
     */
    public static void settle() throws InterruptedException {
        // At ten seconds it returns without error, even if the counts are still changing.
        long end = System.currentTimeMillis() + 10000;
        String before = "";
        int quiet = 0;
        // quiet counts polls in a row whose snapshot matches the last one; ten polls of 50 ms make
        // the half second. A snapshot such as "3 1 0 2" holds the counts of Unity messages,
        // toasts, shown dialogs and server posts.
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = UnityPlayer.messages.size() + " " + ShadowToast.shownToastCount() + " "
                    + ShadowDialog.getShownDialogs().size() + " " + server.getStatistics().size();
            quiet = now.equals(before) ? quiet + 1 : 0;
            before = now;
            Thread.sleep(50);
        }
    }

    /** Calls the SdkManager method of the line's name and argument count. */
    public static Object call(GameActivity game, String line) throws Exception {
        List<String> words = words(line);
        String name = words.remove(0);
        // The first static method with this name and word count is used; the parameter types play
        // no part in the match.
        for (Method method : SdkManager.class.getMethods()) {
            if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == words.size()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = value(types[i], words.get(i));
                }
                return method.invoke(null, args);
            }
        }
        throw new IllegalArgumentException("SdkManager has no " + name + " of " + words.size() + " arguments");
    }

    /**
     * Words for float, int and boolean parameters are parsed, and a bad number throws
     * NumberFormatException. parseBoolean gives false for any word but "true" (in any case). Any
     * other parameter type gets the word itself.
     */
    private static Object value(Class<?> type, String word) {
        if (type == float.class) return Float.parseFloat(word);
        if (type == int.class) return Integer.parseInt(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        // The host's screen has no notch.
        if (type == INotchScreen.NotchScreenInfo.class) return new INotchScreen.NotchScreenInfo();
        return word;
    }

    // Words split at spaces; "a b" is one word, and so is a {...} JSON object.
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            char c = line.charAt(i);
            // Only spaces separate words, so a tab stays inside a word.
            if (c == ' ') {
                i++;
            } else if (c == '"') {
                // A quote with no closing quote makes indexOf give -1, and substring then throws.
                int end = line.indexOf('"', i + 1);
                words.add(line.substring(i + 1, end));
                i = end + 1;
            } else if (c == '{') {
                int depth = 0;
                int end = i;
                boolean quoted = false;
                for (; end < line.length(); end++) {
                    char d = line.charAt(end);
                    // Each quote flips quoted, so braces inside JSON strings are not counted.
                    if (d == '"') quoted = !quoted;
                    if (!quoted && d == '{') depth++;
                    if (!quoted && d == '}' && --depth == 0) break;
                }
                // end stops on the matching brace, so the JSON word keeps both of its braces.
                words.add(line.substring(i, end + 1));
                i = end + 1;
            } else {
                int end = line.indexOf(' ', i);
                end = end < 0 ? line.length() : end;
                words.add(line.substring(i, end));
                i = end;
            }
        }
        return words;
    }

    private void report() {
        // If several toasts appeared since the last report, only the latest one is printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            // A toast with a custom view has no text of its own, so the text of its child views is
            // gathered instead.
            System.out.println("  toast " + (text != null ? text : texts(toast.getView())));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            Dialog dialog = shown.get(dialogs);
            if (dialog instanceof AlertDialog) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("  dialog \"" + shadowOf(alert).getTitle() + "\" \"" + shadowOf(alert).getMessage() + "\" buttons "
                        + label(alert.getButton(DialogInterface.BUTTON_POSITIVE)) + " " + label(alert.getButton(DialogInterface.BUTTON_NEGATIVE)));
            } else {
                System.out.println("  dialog " + dialog.getClass().getSimpleName());
            }
        }
        Intent started;
        // getNextStartedActivity removes each intent it returns, so the intents printed here are
        // gone from the queue.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Explicit intents print their class name, and others print their action and data.
            // Extras keys go through a TreeSet so they print sorted.
            System.out.println("  screen " + (started.getComponent() != null ? started.getComponent().getShortClassName() : started.getAction() + " " + started.getData())
                    + (started.getExtras() != null ? " " + new TreeSet<>(started.getExtras().keySet()) : ""));
        }
        List<String> received = server.getStatistics();
        for (; posts < received.size(); posts++) {
            System.out.println("  server got " + received.get(posts));
        }
    }

    private static String label(Button button) {
        // A button that is missing or not visible prints as -.
        return button == null || button.getVisibility() != View.VISIBLE ? "-" : "[" + button.getText() + "]";
    }

    /**
     * The view is walked depth-first and the texts are joined with no separator: a layout holding
     * TextViews Pay and OK gives PayOK, and any other view gives nothing.
     */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
