package com.adsdk.lib.base.ads.startup;

import com.bradaNo.UnityApiAbsorb;

/**
 * The work that follows the SDK's setup: fetching the server's ad data.
 */
public class AdStartupTasks {

    private AdStartupTasks() {}

    public static void run() {
        UnityApiAbsorb.getNetInfo();
    }
}
