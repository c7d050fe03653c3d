/*
 * Serialises an AdEvent into an "ad_event_log" object and sends it to the ad-message URL through
 * GameMessageSender for AdManager's current activity. A JSONException is logged and the event
 * dropped.
 */
package com.ads.sdk.core.mediation.event;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.base.ads.report.GameMessageSender;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONException;
import org.json.JSONObject;

public class AdEventDispatcher {

    private AdEventDispatcher() {}

    public static void send(AdEvent event) {
        try {
            JSONObject json = new JSONObject();
            // The JSON keys are fixed here in snake_case, independent of the field names.
            json.put("event_type", event.eventType);
            json.put("platform", event.platform);
            json.put("ad_type", event.adType);
            json.put("position", event.position);
            json.put("ad_name", event.adName);
            GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_AD_MESSAGE(),
                    new JSONObject().put("ad_event_log", json));
        } catch (JSONException e) {
            DebugLogger.logException(e);
        }
    }
}
