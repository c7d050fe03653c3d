package com.adsdk.lib.base.ads.request;

import android.app.Activity;

import com.adsdk.lib.core.ads.AdManager;

/**
 * Starts the first ad loads when the game starts.
 */
public class AdRequestManager {

    private static AdRequestManager instance = new AdRequestManager();

    public static AdRequestManager getInstance() {
        return instance;
    }

    private AdRequestManager() {}

    /**
     * The activity is not used. The first loads come from AdManager.refreshAds alone.
     */
    public void init(Activity activity) {
        AdManager.refreshAds();
    }
}
