/*
 * Checks what UnityApiAbsorb does when the game starts it: first-launch marking, the session
 * report, the HTML callback, applying the ad data, toasts and debug mode. The SDK runs only once
 * per JVM, so newProcess clears its init flag and firstLoginTime to make the next init behave as
 * in a new process.
 */
package com.bradaNo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.adsdk.lib.core.ads.model.AdTypes.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.*;

/**
 * Starting the SDK as the game does.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends GameFixture {

    /**
     * A new process: init runs its setup again.
     */
    private static void newProcess() throws Exception {
        // isInit is private and static, so it is reset through reflection with a null target.
        Field isInit = UnityApiAbsorb.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(null, false);
        // Zeroing firstLoginTime lets the test see whether init sets it again.
        UnityApiAbsorb.firstLoginTime = 0;
    }

    @Test
    public void initMarksFirstLaunchReportsSessionAndLoadsVideo() throws Exception {
        Activity activity = start();
        assertTrue(UnityApiAbsorb.checkVideoIsReadyToPlay());
        int from = received();
        SharedPreferences preferences = activity.getSharedPreferences("user_login_file", Context.MODE_PRIVATE);
        // An empty user_login_file makes the next init a first launch. That init must store
        // "true", set firstLoginTime and post a session_log of type 1.
        preferences.edit().clear().commit();
        newProcess();
        UnityApiAbsorb.init(activity);
        assertEquals("true", preferences.getString("user_login_key", ""));
        assertTrue(UnityApiAbsorb.firstLoginTime > 0);
        awaitReceived(from, "{\"session_log\":{\"type\":1,");
        // The key is now stored, so a second init should leave firstLoginTime at 0.
        newProcess();
        UnityApiAbsorb.init(activity);
        assertEquals(0, UnityApiAbsorb.firstLoginTime);
    }

    @Test
    public void initJavaSendsResultsToHtmlCallback() throws Exception {
        Activity activity = start();
        // A one-element array lets the anonymous callback change the count.
        final int[] results = new int[1];
        UnityApiAbsorb.initJava(activity, new HtmlCallback() {
            public void onResult() {
                results[0]++;
            }
        });
        // Only the console output printed after this mark is searched.
        int mark = printed().length();
        try {
            playVideo("1", false);
        } finally {
            // This removes the callback and sets the handle name again, so later tests send their
            // results to GameManager.
            UnityApiAbsorb.initJava(activity, null);
            UnityApiAbsorb.setHandleName(activity, "GameManager");
        }
        // One played video should give exactly one callback and no UnitySendMessage output, since
        // the results go to the callback.
        assertEquals(1, results[0]);
        assertFalse(printed().substring(mark).contains("UnitySendMessage"));
    }

    @Test
    public void getNetInfoAppliesAdDataOncePerProcess() throws Exception {
        start();
        // These values come from stubs/ad_data.json, which the fixture served at start.
        assertEquals(AdType.Video, AdDispatcher.getInstance().getSlotConfig(4).adType);
        assertEquals(1, AdDispatcher.getInstance().getSlotConfig(4).maxShowCount);
        assertEquals(30, UnityApiAbsorb.next_show_time);
        // getNetInfo must not apply the ad data a second time in the same process, so 99 should
        // survive it.
        UnityApiAbsorb.next_show_time = 99;
        try {
            UnityApiAbsorb.getNetInfo();
            run(500);
            assertEquals(99, UnityApiAbsorb.next_show_time);
        } finally {
            UnityApiAbsorb.next_show_time = 30;
        }
    }

    @Test
    public void toastShowsText() throws Exception {
        start();
        UnityApiAbsorb.toast("level up");
        // The toast is posted to the main looper, so the looper must run before the toast can be
        // read.
        run(50);
        assertEquals("level up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debugModeFollowsMarkerFileAndAndroidId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File marker = new File(Environment.getExternalStorageDirectory().getPath() + "/.aa/aa/aa/aaa.txt");
        DebugLogger.debugEnabled = false;
        // This ANDROID_ID leaves debug mode off and "00000000000000a7" turns it on, as the test
        // asserts.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        DebugLogger.checkDebugMode(context);
        assertFalse(DebugLogger.debugEnabled);
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "00000000000000a7");
        DebugLogger.checkDebugMode(context);
        assertTrue(DebugLogger.debugEnabled);
        DebugLogger.debugEnabled = false;
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        marker.getParentFile().mkdirs();
        // createNewFile must return true, so the marker must not exist before this test; the
        // finally block deletes it again.
        assertTrue(marker.createNewFile());
        try {
            DebugLogger.checkDebugMode(context);
            assertTrue(DebugLogger.debugEnabled);
        } finally {
            marker.delete();
        }
    }
}
