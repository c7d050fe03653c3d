/*
 * Turns game and ad events into Flurry events, each a name plus a map of string parameters. Every
 * public logging method funnels into logEvent, which drops the event unless flurryOn is set.
 * flurrySwitch can set or clear the flag, while judgeMcc can only clear it, so running judgeMcc
 * after flurrySwitch(true) lets the SIM check win. reflowUser also reads
 * UnityApiAbsorb.firstLoginTime to decide whether to log.
 */
package com.absorb.absorbflurry;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.adsdk.lib.core.DebugLogger;
import com.bradaNo.UnityApiAbsorb;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Logs the game's and the ads' events to Flurry while it is switched on.
 */
public class FlurryApiAbsorb {

    /**
     * Starts false, so nothing reaches Flurry until flurrySwitch(true) runs.
     */
    private static boolean flurryOn = false;

    private FlurryApiAbsorb() {}

    public static void flurrySwitch(boolean on) {
        flurryOn = on;
    }

    /**
     * A SIM from mobile country code 460 turns Flurry off.
     */
    public static void judgeMcc(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator string begins with the mobile country code; a null operator leaves the
        // flag unchanged.
        String operator = telephony.getSimOperator();
        if (operator != null && operator.startsWith("460")) {
            DebugLogger.logDetail("flurrySwitch  false, mcc 460");
            flurryOn = false;
        }
    }

    public static void showAd(String platform, String adType, int position, int level) {
        // Example: showAd("unity", "Video", 1, 5) sends show_ad with {platform=unity,
        // ad_type=Video, position=1, level=5}.
        logEvent("show_ad", "platform", platform, "ad_type", adType, "position", position, "level", level);
    }

    public static void failedAd(String adName, String adType) {
        logEvent("failed_ad", "ad_name", adName, "ad_type", adType);
    }

    public static void errorAd(String adType, String adName) {
        logEvent("error_ad", "ad_type", adType, "ad_name", adName);
    }

    public static void clickAd(String adName, String adType, int position, int level) {
        logEvent("click_ad", "ad_name", adName, "ad_type", adType, "position", position, "level", level);
    }

    public static void gotoGameLevels(String level, int time, int num, int user_level) {
        logEvent("goto_game_levels", "level", level, "time", time, "num", num, "user_level", user_level);
    }

    public static void getGoods(String name, int money, int price, int level) {
        logEvent("get_goods", "name", name, "money", money, "price", price, "level", level);
    }

    public static void consumeGoods(String name, int money, int price, int level) {
        logEvent("consume_goods", "name", name, "money", money, "price", price, "level", level);
    }

    public static void buttonClick(String name, int level) {
        logEvent("button_click", "name", name, "level", level);
    }

    public static void userCar(String car, int level) {
        logEvent("user_car", "car", car, "level", level);
    }

    public static void userControl(int level, String gravite_percent, String gesture_percent) {
        logEvent("user_control", "level", level, "gravite_percent", gravite_percent, "gesture_percent", gesture_percent);
    }

    /**
     * A returning player, one whose first launch was in an earlier run, comes back.
     */
    public static void reflowUser() {
        // Only a firstLoginTime of exactly 0 logs the event; any other value skips it.
        if (UnityApiAbsorb.firstLoginTime == 0) {
            logEvent("reflow_user");
        }
    }

    /**
     * params are name, value pairs.
     */
    private static void logEvent(String event, Object... params) {
        // The switch is checked before the map is built, so a disabled switch does no further
        // work.
        if (!flurryOn) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        // Steps by two: params[i] is a key and params[i + 1] its value, so params must hold an
        // even number of items with a String at each even index, or the index or cast throws.
        for (int i = 0; i < params.length; i += 2) {
            // String.valueOf turns ints into decimal text and a null value into "null"; a repeated
            // key keeps its last value.
            map.put((String) params[i], String.valueOf(params[i + 1]));
        }
        FlurryAgent.logEvent(event, map);
    }
}
