package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Facebook's app events service: each event is written to the log.
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder line = new StringBuilder(eventName);
        for (String key : parameters.keySet()) {
            line.append(' ').append(key).append('=').append(parameters.get(key));
        }
        // Only writes the event to the log; Facebook's logger sends it to Facebook.
        Log.i("AppEventsLogger", line.toString());
    }
}
