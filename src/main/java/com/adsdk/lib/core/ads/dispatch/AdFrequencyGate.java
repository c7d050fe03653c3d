package com.adsdk.lib.core.ads.dispatch;

import com.bradaNo.UnityApiAbsorb;

/**
 * The server's frequency limit for interstitials: while evaluate_Delays is set, AdManager lets
 * interstitials through only once that delay has passed since the game started.
 */
public class AdFrequencyGate {

    private static AdFrequencyGate instance = new AdFrequencyGate();

    public static AdFrequencyGate getInstance() {
        return instance;
    }

    private AdFrequencyGate() {}

    /**
     * This only says whether a delay is set and compares no times. A delay of 60 gives true even
     * right after the start.
     */
    public boolean isAllowed() {
        return UnityApiAbsorb.evaluate_Delays > 0;
    }
}
