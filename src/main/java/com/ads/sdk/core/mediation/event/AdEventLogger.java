/*
 * Each public method names an event and passes its fields to log. log builds an "ad_log" object
 * holding "event" plus those fields and sends it to the ad-message URL through GameMessageSender
 * for AdManager's current activity. A JSONException is only logged.
 */
package com.ads.sdk.core.mediation.event;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.base.ads.report.GameMessageSender;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports ad starts, shows and clicks as "ad_log" events.
 */
public class AdEventLogger {

    private AdEventLogger() {}

    public static void logFullStart(String adType, String platform) {
        log("full_start", "ad_type", adType, "platform", platform);
    }

    public static void logVideoStart(String adType, String platform) {
        log("video_start", "ad_type", adType, "platform", platform);
    }

    public static void logShow(String adType, String platform) {
        log("show", "ad_type", adType, "platform", platform);
    }

    public static void logShowDetail(String position, String adType, String platform) {
        log("show_detail", "position", position, "ad_type", adType, "platform", platform);
    }

    public static void logClick(String adType, String adName) {
        log("click", "ad_type", adType, "ad_name", adName);
    }

    /**
     * fields are key, value pairs.
     */
    private static void log(String event, String... fields) {
        try {
            // "event" is put first, so a field also named "event" would overwrite it.
            JSONObject json = new JSONObject().put("event", event);
            // Example: logClick("Video", "unity") sends
            // {"event":"click","ad_type":"Video","ad_name":"unity"}; fields must have an even
            // length or the last key's value index throws.
            for (int i = 0; i < fields.length; i += 2) {
                // A null value removes that key rather than storing null.
                json.put(fields[i], fields[i + 1]);
            }
            GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_AD_MESSAGE(),
                    new JSONObject().put("ad_log", json));
        } catch (JSONException e) {
            DebugLogger.logException(e);
        }
    }
}
