/*
 * Sends one AnalyticsRecord to the ad-message URL through GameMessageSender for the given context.
 * The record's fields become snake_case keys inside an outer "ad_record_log" object. A
 * JSONException is logged and the record dropped.
 */
package com.ads.sdk.core.mediation.analytics;

import android.content.Context;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.base.ads.report.GameMessageSender;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsSender {

    private AnalyticsSender() {}

    /**
     * Fields that a record leaves unset are 0 or left out.
     */
    public static void send(Context context, AnalyticsRecord record) {
        try {
            JSONObject json = new JSONObject();
            json.put("start_time", record.startTime);
            json.put("end_time", record.endTime);
            json.put("timestamp", record.timestamp);
            json.put("session_start", record.sessionStart);
            json.put("ad_type", record.adType);
            json.put("placement", record.placement);
            json.put("position", record.position);
            json.put("event_type", record.eventType);
            // The same URL also receives error_log, ad_event_log and ad_log messages; only the
            // outer key tells them apart.
            GameMessageSender.getInstance(context).send(ConfigAbsorb.getInstance().getURL_SEND_AD_MESSAGE(),
                    new JSONObject().put("ad_record_log", json));
        } catch (JSONException e) {
            DebugLogger.logException(e);
        }
    }
}
