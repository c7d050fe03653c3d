/*
 * Builds one JSON event per game or ad action and posts it as {"track_log":{...}} to the
 * ad-message URL through GameMessageSender. Each public method picks an event name and passes key,
 * value pairs to track, which adds them after "event". The single instance is created on the first
 * getInstance call and keeps that call's context; contexts passed later are ignored.
 */
package com.adsdk.lib.core.ads.analytics.tracking;

import android.app.Activity;
import android.content.Context;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.base.ads.report.GameMessageSender;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks the game's start and its ad requests, loads, shows and clicks as "track_log" events.
 */
public class AnalyticsTracker {

    private static AnalyticsTracker instance = null;

    private final Context context;

    public static AnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTracker(context);
        }
        return instance;
    }

    private AnalyticsTracker(Context context) {
        this.context = context;
    }

    public void start(Activity activity) {
        track("start");
    }

    public void trackInit(String platform, String adType) {
        track("init", "platform", platform, "ad_type", adType);
    }

    /**
     * event names what happened to the request, e.g. "SERVER_NO_AD" or "AD_COOLING".
     */
    public void trackAdEvent(String position, String event) {
        // The caller's event name becomes the "event" value: trackAdEvent("3", "AD_COOLING") sends
        // {"track_log":{"event":"AD_COOLING","position":"3"}}.
        track(event, "position", position);
    }

    public void trackVideoClick(String position) {
        track("video_click", "position", position);
    }

    public void trackVideoClick(String position, String adName) {
        track("video_click", "position", position, "ad_name", adName);
    }

    public void trackVideoLoad(String adName, boolean success, String error) {
        track("video_load", "ad_name", adName, "success", success, "error", error);
    }

    public void trackAdLoad(String adName, boolean success, String error) {
        track("ad_load", "ad_name", adName, "success", success, "error", error);
    }

    public void trackVideoShow(String adName, String position) {
        track("video_show", "ad_name", adName, "position", position);
    }

    public void trackAdShow(String adName, String position) {
        track("ad_show", "ad_name", adName, "position", position);
    }

    public void trackAdClick(String position, String adName) {
        track("ad_click", "position", position, "ad_name", adName);
    }

    /**
     * fields are key, value pairs.
     */
    private void track(String event, Object... fields) {
        try {
            JSONObject json = new JSONObject().put("event", event);
            // Steps by two, so fields must come in pairs: fields[i] is cast to a String key and
            // fields[i + 1] is its value. For example, trackAdLoad("unity", false, "timeout") adds
            // ad_name "unity", success false and error "timeout". A null value makes
            // JSONObject.put drop that key, so a null error sends no error field.
            for (int i = 0; i < fields.length; i += 2) {
                json.put((String) fields[i], fields[i + 1]);
            }
            GameMessageSender.getInstance(context).send(ConfigAbsorb.getInstance().getURL_SEND_AD_MESSAGE(),
                    new JSONObject().put("track_log", json));
        } catch (JSONException e) {
            // Only a JSON error is caught here; in that case nothing is posted.
            DebugLogger.logException(e);
        }
    }
}
