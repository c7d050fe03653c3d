package com.adsdk.lib.core.ads.model;

import com.ads.core.AdNetwork;

/**
 * One ad slot of the server's ad data. maxShowCount 0 means no cap, showChance is per mille and a
 * negative priority marks a rewarded interstitial.
 */
public class AdSlotConfig {
    public int position;
    public AdTypes.AdType adType;
    public AdNetwork network;
    public int maxShowCount;
    public int priority;
    /**
     * Example: 250 shows the ad about one time in four.
     */
    public int showChance;
}
