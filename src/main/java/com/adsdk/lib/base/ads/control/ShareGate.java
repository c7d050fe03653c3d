package com.adsdk.lib.base.ads.control;

import com.bradaNo.UnityApiAbsorb;

/**
 * Whether the player may share now: the server allows shares and shareDelays seconds have passed
 * since the last one.
 */
public class ShareGate {

    private static ShareGate instance = new ShareGate();

    public static long lastShareTime = 0L;

    public static ShareGate getInstance() {
        return instance;
    }

    private ShareGate() {}

    public boolean isShareAvailable() {
        // shareDelays is in seconds. For example, 30 means 30000 ms must pass since lastShareTime.
        // shareCount is only checked to be above 0 and is not reduced here.
        return UnityApiAbsorb.shareCount > 0
                && System.currentTimeMillis() - lastShareTime >= UnityApiAbsorb.shareDelays * 1000L;
    }
}
