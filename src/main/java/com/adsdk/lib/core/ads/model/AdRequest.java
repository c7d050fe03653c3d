package com.adsdk.lib.core.ads.model;

import com.ads.core.AdNetwork;
import com.adsdk.lib.core.ads.callback.AdCallback;

/**
 * One ad request from AdManager to AdDispatcher. fallback marks a rewarded interstitial.
 */
public class AdRequest {
    public AdCallback callback;
    public int position;
    public boolean fallback;
    public AdNetwork network;
    /**
     * type must be set, because results are matched to the kept request by type alone.
     */
    public AdTypes.AdType type;
}
