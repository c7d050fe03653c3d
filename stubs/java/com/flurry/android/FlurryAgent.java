package com.flurry.android;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics service: each event is written to the log.
 */
public class FlurryAgent {

    public static void logEvent(String eventId, Map<String, String> parameters) {
        // Only logs and returns nothing; Flurry's logEvent sends the event and returns a record
        // status.
        Log.i("FlurryAgent", eventId + " " + parameters);
    }
}
