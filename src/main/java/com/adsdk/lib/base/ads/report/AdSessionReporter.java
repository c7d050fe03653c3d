/*
 * Turns a session record into a "session_log" JSON message and posts it to the ad-message URL
 * through GameMessageSender, which sends on its own thread; a JSON error is only logged and
 * nothing is sent.
 */
package com.adsdk.lib.base.ads.report;

import android.content.Context;

import com.adsdk.lib.core.DebugLogger;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSessionReporter {

    private AdSessionReporter() {}

    public static void report(Context context, AdSessionRecord record) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", record.type);
            json.put("time", record.time);
            json.put("timestamp", record.timestamp);
            // For AdInitializer.shutdown the body is
            // {"session_log":{"type":2,"time":"yyyy-MM-dd-HH:mm:ss","timestamp":millis}}.
            GameMessageSender.getInstance(context).send(ConfigAbsorb.getInstance().getURL_SEND_AD_MESSAGE(),
                    new JSONObject().put("session_log", json));
        } catch (JSONException e) {
            DebugLogger.logException(e);
        }
    }
}
