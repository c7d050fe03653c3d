/*
 * Sends ad load errors to the ad-message URL, wrapped as an "error_log" object, through
 * GameMessageSender for AdManager's current activity. One eagerly built instance serves every
 * caller, and a JSONException is only logged.
 */
package com.ads.sdk.core.mediation.dispatch;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.base.ads.report.GameMessageSender;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports failed ad loads.
 */
public class ErrorReporter {

    private static ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return instance;
    }

    private ErrorReporter() {}

    public void reportError(String adName, String adType, int errorCode) {
        // The three-argument form sends an empty category.
        reportError(adName, adType, errorCode, "");
    }

    public void reportError(String adName, String adType, int errorCode, String category) {
        try {
            JSONObject json = new JSONObject();
            json.put("ad_name", adName);
            json.put("ad_type", adType);
            json.put("error_code", errorCode);
            json.put("category", category);
            // The activity is looked up on each report rather than stored.
            GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_AD_MESSAGE(),
                    new JSONObject().put("error_log", json));
        } catch (JSONException e) {
            DebugLogger.logException(e);
        }
    }
}
