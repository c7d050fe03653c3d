/*
 * Sends ad shows, ad clicks and video-button taps to Facebook app events. Each public method
 * builds a Bundle, either through logShow or logClick or directly, and passes it to logEvent.
 * logEvent makes a fresh logger from AdManager's activity at the moment of each call.
 */
package com.absorb.fbabsorb;

import android.os.Bundle;

import com.adsdk.lib.core.ads.AdManager;
import com.facebook.appevents.AppEventsLogger;

/**
 * Logs ad shows, ad clicks and the video button to Facebook's app events.
 */
public class FacebookAbsorb {

    private FacebookAbsorb() {}

    public static void showBanner(String adName, int position) {
        logShow("show_banner", adName, position);
    }

    public static void showVideo(String adName, int position) {
        logShow("show_video", adName, position);
    }

    public static void showFull(String adName, int position) {
        logShow("show_full", adName, position);
    }

    public static void clickVideoAd(String position, String adType, String adName) {
        logClick("click_video_ad", position, adType, adName);
    }

    public static void clickFullAd(String position, String adType, String adName) {
        logClick("click_full_ad", position, adType, adName);
    }

    public static void clickVideoButton(String position) {
        Bundle params = new Bundle();
        params.putString("position", position);
        logEvent("click_video_button", params);
    }

    private static void logShow(String event, String adName, int position) {
        Bundle params = new Bundle();
        params.putString("ad_name", adName);
        // Show events store position as an int, while the click events store it as a String.
        params.putInt("position", position);
        logEvent(event, params);
    }

    private static void logClick(String event, String position, String adType, String adName) {
        Bundle params = new Bundle();
        params.putString("position", position);
        params.putString("ad_type", adType);
        params.putString("ad_name", adName);
        logEvent(event, params);
    }

    private static void logEvent(String event, Bundle params) {
        // No logger is kept between events; each event gets a new one bound to whatever activity
        // AdManager holds then.
        AppEventsLogger.newLogger(AdManager.getActivity()).logEvent(event, params);
    }
}
