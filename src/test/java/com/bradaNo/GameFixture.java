package com.bradaNo;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.urlabsorb.ConfigAbsorb;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's side for the tests. The SDK keeps its state in statics for the whole run, so it is
 * started once, as the game starts it, against one AdServer; each test then waits until it is
 * ready again. Robolectric drops the main looper's messages after each test, so each test lets
 * the ad loads that it started finish.
 */
public class GameFixture {

    /**
     * Robolectric drops the main looper's pending messages after each test, so this runs them
     * first.
     */
    @After
    public void finishLoads() throws InterruptedException {
        // 1100 ms covers the one-second delay before an ad load answers, in 50 ms steps.
        run(1100);
    }

    public static AdServer server;
    public static Activity activity;
    /**
     * The activity's instrumentation, which records the activities that it starts in later tests
     * too.
     */
    public static Instrumentation instrumentation;
    /**
     * Everything written to System.out in the whole run. The ad server prints from its own
     * threads, so all access is synchronized on it.
     */
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * 0 lets the first ad call of the run go without waiting.
     */
    private static long lastAdCall = 0;

    /**
     * Only the first call sets things up. Every call waits until an ad is ready again, since the
     * test before may have used it.
     */
    public static synchronized Activity start() throws Exception {
        // server stays set for the whole run, so setup happens once.
        if (server == null) {
            final PrintStream console = System.out;
            // Each byte goes both to the buffer and to the real console.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (printed) {
                        printed.write(b);
                    }
                    console.write(b);
                }
            }, true));
            // Port 0 takes a free port. The data path is relative to the working directory.
            server = AdServer.start(0, new String(Files.readAllBytes(Paths.get("stubs/ad_data.json")), StandardCharsets.UTF_8));
            // The hosts are set before init, so requests that init starts already go to the local
            // server.
            useLocalServer();
            activity = Robolectric.buildActivity(Activity.class).setup().get();
            instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
            UnityApiAbsorb.init(activity);
            UnityApiAbsorb.setHandleName(activity, "GameManager");
        }
        // Set on each call because a test turns debug logging off.
        DebugLogger.debugEnabled = true;
        waitFor(new Check() {
            public boolean done() {
                return UnityApiAbsorb.checkVideoIsReadyToPlay() && AdDispatcher.getInstance().getSlotConfig(1) != null;
            }
        });
        return activity;
    }

    public static void useLocalServer() {
        String host = "127.0.0.1:" + server.port();
        AdManager.regionCode = "05";
        ConfigAbsorb.getInstance().setURL_HOST_1(host);
        ConfigAbsorb.getInstance().setURL_HOST_2(host);
        ConfigAbsorb.getInstance().setURL_HOST_3(host);
        // Tests that switch the region's hosts call this again to point the SDK back here.
        ConfigAbsorb.getInstance().urlHostManager();
    }

    public interface Check {
        boolean done() throws Exception;
    }

    /**
     * Runs the main looper and lets real time pass until check is done, at most 10 s.
     */
    public static void waitFor(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.done()) {
            // The check is tried before the deadline, so a check that is already done needs no
            // looper step.
            assertTrue("timed out", System.currentTimeMillis() < end);
            run(50);
        }
    }

    public static void run(long millis) throws InterruptedException {
        // millis is rounded up to whole 50 ms steps: 1100 gives 22 steps, 30 gives one, and 0
        // gives none.
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Looper time and real time advance together, so the server threads and posted delays
            // both get their 50 ms.
            Thread.sleep(50);
        }
    }

    /**
     * UnityApiAbsorb takes one ad call every two seconds; this waits out the last one, with the
     * main looper standing still.
     */
    public static void nextAdCall() throws InterruptedException {
        // For example, a last call at 10000 and now at 11000 sleeps 1100 ms. The extra 100 ms is
        // margin over two seconds.
        Thread.sleep(Math.max(0, lastAdCall + 2100 - System.currentTimeMillis()));
        lastAdCall = System.currentTimeMillis();
    }

    public static String printed() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    public static int received() {
        return server.received().size();
    }

    /**
     * The messages after the first from ones, one a line.
     */
    public static String since(int from) {
        List<String> messages = server.received();
        // from larger than the number of messages throws.
        return String.join("\n", messages.subList(from, messages.size()));
    }

    /**
     * Waits until a message after the first from ones holds part.
     */
    public static void awaitReceived(final int from, final String part) throws Exception {
        waitFor(new Check() {
            public boolean done() {
                return since(from).contains(part);
            }
        });
    }

    public static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so a part at the very end is counted. For
        // example, "a,b," split on "," gives 3 pieces, so the count is 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    public static int logged(String tag, String part) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Plays the video slot at position as the game does, taps the ad when click, and closes it.
     */
    public static void playVideo(String position, boolean click) throws Exception {
        nextAdCall();
        UnityApiAbsorb.showVideo(activity, position);
        // Runs past the one-second load delay before looking for the ad dialog.
        run(1100);
        if (click) {
            find(ShadowDialog.getLatestDialog(), "Ad").performClick();
        }
        find(ShadowDialog.getLatestDialog(), "Close").performClick();
    }

    public static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    public static View find(View root, String text) {
        ArrayList<View> views = new ArrayList<View>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains text, ignoring case. With no match, get(0)
        // throws.
        return views.get(0);
    }
}
