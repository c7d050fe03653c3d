package com.adsdk.lib.core.ads.callback;

/**
 * The outcome of one ad request; type is the AdType value.
 */
public interface AdCallback {
    void onSuccess(int type);

    void onFail(int type);

    void onNoData(int type);

    /**
     * AdDispatcher calls this when the ad opens, before onSuccess at its end.
     */
    void onPlaying(int type);

    void onLimit(int type);
}
