/*
 * Checks what the SDK reports while the game calls UnityApiAbsorb: POST bodies caught by the local
 * AdServer, and Flurry and Facebook events caught from the log lines their stubs write. Each test
 * that posts first notes how many messages the server already holds and then searches only the
 * later ones. The SDK's settings are statics that outlive each test, so any test that changes one
 * (region code, Flurry switch, firstLoginTime, hosts) puts it back in a finally block.
 */
package com.bradaNo;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.absorb.absorbflurry.FlurryApiAbsorb;
import com.adsdk.lib.base.ads.startup.AdInitializer;
import com.adsdk.lib.core.ads.AdHostConfig;
import com.adsdk.lib.core.ads.AdManager;
import com.urlabsorb.ConfigAbsorb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the SDK reports to the game's server, Flurry and Facebook.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends GameFixture {

    @Test
    public void gameEventsPostTheirFieldsAndLogToFlurry() throws Exception {
        start();
        // Messages from earlier tests stay on the server, so only those after this count are
        // searched.
        int from = received();
        // Flurry is on only around the six game calls, and the finally block turns it off again,
        // so no later test logs to Flurry by accident.
        FlurryApiAbsorb.flurrySwitch(true);
        try {
            UnityApiAbsorb.gotoGameLevels("car_2", 80, 3, 5);
            UnityApiAbsorb.getGoods("coin", 100, 2, 5);
            UnityApiAbsorb.consumeGoods("nitro", 50, 1, 5);
            UnityApiAbsorb.buttonClick("start", 5);
            UnityApiAbsorb.userCar("car_2", 5);
            UnityApiAbsorb.userControl(5, "40", "60");
        } finally {
            FlurryApiAbsorb.flurrySwitch(false);
        }
        // The bodies are matched as exact substrings, so key order and quoting matter; for example
        // gotoGameLevels("car_2", 80, 3, 5) must give car, then point 80, n2o 3 and level 5, in
        // that order.
        String[] messages = {
                "/game/message {\"level_log\":{\"car\":\"car_2\",\"point\":80,\"n2o\":3,\"level\":5}}",
                "/game/message {\"get_goods_log\":{\"name\":\"coin\",\"amount\":100,\"position\":2,\"level\":5}}",
                "/game/message {\"consume_goods_log\":{\"name\":\"nitro\",\"amount\":50,\"position\":1,\"level\":5}}",
                "/game/message {\"button_log\":{\"name\":\"start\",\"position\":5}}",
                "/game/message {\"user_log\":{\"car\":\"car_2\",\"user_level\":5}}",
                "/game/message {\"control_log\":{\"level\":5,\"gravite_percent\":\"40\",\"gesture_percent\":\"60\"}}"};
        // The posts come in from other threads and in no fixed order; each await searches every
        // message after from, for up to 10 s.
        for (String message : messages) {
            awaitReceived(from, message);
        }
        String[] events = {"goto_game_levels", "get_goods", "consume_goods", "button_click", "user_car", "user_control"};
        // The Flurry stub logs the event id, a space, then the parameter map, whose text starts
        // with "{", so "goto_game_levels {" matches only that event id and not a longer one; each
        // event must be logged exactly once.
        for (String event : events) {
            assertEquals(1, logged("FlurryAgent", event + " {"));
        }
        // The map prints as key=value, so this checks that the goto_game_levels event carries the
        // car name under the key level.
        assertEquals(1, logged("FlurryAgent", "level=car_2"));
    }

    @Test
    public void flurryIsOnForRegion03UnlessTheSimIsFrom460() {
        Context context = RuntimeEnvironment.getApplication();
        // reflowUser is expected to log only while firstLoginTime is 0; the saved value is
        // restored in finally.
        long firstLoginTime = UnityApiAbsorb.firstLoginTime;
        UnityApiAbsorb.firstLoginTime = 0;
        try {
            // Region 04 keeps Flurry off, so nothing is logged; region 03 turns it on and the
            // count goes to 1.
            AdManager.regionCode = "04";
            AdHostConfig.enableFlurry(context);
            FlurryApiAbsorb.reflowUser();
            assertEquals(0, logged("FlurryAgent", "reflow_user"));
            AdManager.regionCode = "03";
            AdHostConfig.enableFlurry(context);
            FlurryApiAbsorb.reflowUser();
            assertEquals(1, logged("FlurryAgent", "reflow_user"));
            // With firstLoginTime 1 the event is not logged again, so the count stays at 1.
            UnityApiAbsorb.firstLoginTime = 1;
            FlurryApiAbsorb.reflowUser();
            assertEquals(1, logged("FlurryAgent", "reflow_user"));
            UnityApiAbsorb.firstLoginTime = 0;
            // A SIM operator starting with 460 ("46001") must keep Flurry off even in region 03;
            // the count still stays at 1.
            shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
            AdHostConfig.enableFlurry(context);
            FlurryApiAbsorb.reflowUser();
            assertEquals(1, logged("FlurryAgent", "reflow_user"));
        } finally {
            // 05 is the region that useLocalServer sets for the other tests.
            AdManager.regionCode = "05";
            FlurryApiAbsorb.flurrySwitch(false);
            UnityApiAbsorb.firstLoginTime = firstLoginTime;
        }
    }

    @Test
    public void adReportsReachTheServer() throws Exception {
        Activity activity = start();
        int from = received();
        UnityApiAbsorb.isHasShowAd = false;
        // This waits out the two-second gap between ad calls, so the full ad is not turned down.
        nextAdCall();
        UnityApiAbsorb.showFullAd(activity, "0");
        // This lets the main looper run for 1.1 s, past the stub's one-second load, before the
        // dialog is looked up.
        run(1100);
        // In the stub, tapping "Ad" fires onClicked and "Close" dismisses the dialog and fires
        // onClosed, so both click and close reports should follow.
        find(ShadowDialog.getLatestDialog(), "Ad").performClick();
        find(ShadowDialog.getLatestDialog(), "Close").performClick();
        UnityApiAbsorb.showAd(activity, "9", "");
        // Shutting down is expected to post the session_log of type 2, as init posts type 1.
        AdInitializer.shutdown();
        // Some entries are only fragments, such as the session_log prefix and bodies cut after
        // their leading fields, because the rest of those bodies is not checked.
        String[] reports = {
                "{\"ad_event_log\":{\"event_type\":4,\"platform\":\"unity\",\"ad_type\":\"full\",\"position\":\"0\"}}",
                "\"ad_type\":\"full\",\"placement\":\"unity\",\"position\":\"0\",\"event_type\":4}}",
                "\"ad_type\":\"full\",\"placement\":\"unity\",\"position\":\"0\",\"event_type\":3}}",
                "{\"ad_log\":{\"event\":\"full_start\",\"ad_type\":\"full\",\"platform\":\"unity\"}}",
                "{\"ad_log\":{\"event\":\"show_detail\",\"position\":\"0\",\"ad_type\":\"full\",\"platform\":\"unity\"}}",
                "{\"ad_log\":{\"event\":\"click\",\"ad_type\":\"full\",\"ad_name\":\"unity\"}}",
                "{\"track_log\":{\"event\":\"ad_show\",\"ad_name\":\"unity\",\"position\":\"0\"}}",
                "{\"track_log\":{\"event\":\"ad_click\",\"position\":\"0\",\"ad_name\":\"unity\"}}",
                "{\"ad_status_log\":{\"status\":1,\"position\":9}}",
                "{\"session_log\":{\"type\":2,",
                "{\"track_log\":{\"event\":\"ad_load\",\"ad_name\":\"unity\",\"success\":true,\"error\":\"\"}}"};
        for (String report : reports) {
            awaitReceived(from, report);
        }
        // This gives late posts 300 ms to arrive. The count then runs over since(0), every message
        // of this run, so the event_type 2 report for the full unity ad must have been sent
        // exactly once in all.
        run(300);
        assertEquals(1, count(since(0), "\"ad_type\":\"full\",\"placement\":\"unity\",\"event_type\":2}}"));
    }

    @Test
    public void facebookLogsAdShowsClicksAndTheVideoButton() throws Exception {
        start();
        // This plays position 1 and taps the ad before closing it.
        playVideo("1", true);
        // The Facebook stub logs the event name followed by " key=value" pairs, so this checks the
        // position parameter too; the trailing space in "show_video " rules out longer event
        // names.
        assertEquals(1, logged("AppEventsLogger", "click_video_button position=1"));
        assertEquals(1, logged("AppEventsLogger", "show_video "));
        assertEquals(1, logged("AppEventsLogger", "click_video_ad "));
    }

    @Test
    public void regionCodesSetTheirHosts() throws Exception {
        start();
        try {
            for (String region : new String[] {"01", "02", "03", "04", "06"}) {
                AdManager.regionCode = region;
                AdHostConfig.applyHostConfig();
                assertEquals("http://ad.host" + region + ".example/ad/data", ConfigAbsorb.getInstance().getURL_GET_AD_DATA());
                assertEquals("http://game.host" + region + ".example/game/message", ConfigAbsorb.getInstance().getURL_SEND_GAME_MESSAGE());
                assertEquals("http://add.host" + region + ".example/ad/message", ConfigAbsorb.getInstance().getURL_SEND_AD_MESSAGE());
            }
        } finally {
            // This points ConfigAbsorb back at the local server; without it, later tests would
            // post to the example hosts.
            useLocalServer();
        }
    }
}
