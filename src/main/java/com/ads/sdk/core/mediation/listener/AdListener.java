/*
 * Callbacks a network manager makes to report failed loads, opens, and the start and finish of an
 * ad. AdNetworkRegistry passes AdDispatcher to setListener on each manager it builds.
 */
package com.ads.sdk.core.mediation.listener;

import com.ads.core.AdNetwork;
import com.adsdk.lib.core.ads.model.AdTypes.AdType;

/**
 * What a network's manager tells about its ads.
 */
public interface AdListener {
    void onAdFailed(AdNetwork network, AdType adType, String msg, int position);

    void onAdOpened(AdNetwork network, AdType adType, int position);

    void onVideoOpened(AdNetwork network, AdType adType, int position);

    void onAdStarted(AdNetwork network, AdType adType);

    void onAdFinished(AdNetwork network, AdType adType);
}
