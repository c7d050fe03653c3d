package com.adsdk.lib.core.ads.dispatch;

import android.app.Activity;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.core.ads.callback.AdCallback;
import com.adsdk.lib.core.ads.model.AdRequest;
import com.adsdk.lib.core.ads.model.AdSlotConfig;
import com.adsdk.lib.core.ads.model.AdTypes.AdType;
import com.adsdk.lib.base.ads.report.GameMessageSender;
import com.ads.core.AdNetwork;
import com.ads.core.AdNetworkRegistry;
import com.ads.core.BaseAdManager;
import com.ads.sdk.core.mediation.listener.AdListener;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Hands each ad request to a network's manager and the managers' results back to the request's
 * callback. It also holds the server's slot configs and counts the shows per position.
 */
public class AdDispatcher implements AdListener {

    /**
     * Created with the class. Every caller shares its requests, counts and flags.
     */
    private static AdDispatcher instance = new AdDispatcher();

    /**
     * True while the current interstitial request is a rewarded one (a slot with a negative
     * priority).
     */
    public boolean rewarded = false;
    /**
     * From the ad data: every successful ad, not only videos, reports a result to the game.
     */
    public boolean autoCallback = false;
    private Activity activity;
    /**
     * The list starts empty, so getSlotConfig gives null until the ad data arrives.
     */
    private List<AdSlotConfig> slotConfigs = new ArrayList<AdSlotConfig>();
    /**
     * Keyed by position. Each finished ad whose request was kept is counted, whatever its type.
     */
    private HashMap<Integer, Integer> showCounts = new HashMap<Integer, Integer>();
    /**
     * Only the newest request of each type is kept. A second video request before the first
     * finishes takes over its results.
     */
    private HashMap<AdType, AdRequest> requests = new HashMap<AdType, AdRequest>();

    public static AdDispatcher getInstance() {
        return instance;
    }

    private AdDispatcher() {}

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list is kept, not copied. A null list makes getSlotConfig throw NullPointerException.
     */
    public void setSlotConfigs(List<AdSlotConfig> slotConfigs) {
        this.slotConfigs = slotConfigs;
    }

    /**
     * The first match wins when two configs share a position.
     */
    public AdSlotConfig getSlotConfig(int position) {
        for (AdSlotConfig slotConfig : slotConfigs) {
            if (slotConfig.position == position) {
                return slotConfig;
            }
        }
        return null;
    }

    public int getShowCount(int position) {
        Integer count = showCounts.get(position);
        return count == null ? 0 : count;
    }

    /**
     * Starts loading every interstitial and video that a network has and can load now. Banners load
     * when they are shown.
     */
    public void startRequests() {
        for (AdNetwork network : AdNetwork.values()) {
            BaseAdManager manager = AdNetworkRegistry.forNetwork(network);
            if (manager == null) {
                continue;
            }
            // isLoadable turns false once a load starts, so calling this again does not restart a
            // running load.
            if (manager.isAdEnabled(AdType.AD) && manager.isLoadable(AdType.AD)) {
                manager.initAd();
            }
            if (manager.isAdEnabled(AdType.Video) && manager.isLoadable(AdType.Video)) {
                manager.initVideo();
            }
        }
    }

    public void requestAd(AdRequest request) {
        // This is set on every interstitial request, so a plain request after a rewarded one
        // clears it.
        rewarded = request.fallback;
        BaseAdManager manager = chooseManager(request);
        if (manager != null) {
            manager.showAd(request.position);
        }
    }

    public void requestVideo(AdRequest request) {
        BaseAdManager manager = chooseManager(request);
        if (manager != null) {
            manager.showVideo(request.position);
        }
    }

    public void requestBanner(AdRequest request) {
        BaseAdManager manager = chooseManager(request);
        if (manager != null) {
            manager.showBanner(request.position);
        }
    }

    /**
     * The request's own network, or with Null the first network that has the type and has not
     * failed too often. With none, the callback gets onNoData; otherwise the request is kept to
     * receive that type's results.
     */
    private BaseAdManager chooseManager(AdRequest request) {
        // A network named by the request is used even if it lacks the type or has failed too
        // often. Only the search below checks those.
        BaseAdManager manager = AdNetworkRegistry.forNetwork(request.network);
        if (manager == null) {
            // The order of AdNetwork.values() is the preference order: the first eligible network
            // wins.
            for (AdNetwork network : AdNetwork.values()) {
                BaseAdManager candidate = AdNetworkRegistry.forNetwork(network);
                if (candidate != null && candidate.isAdEnabled(request.type) && !candidate.isMaxRetries(request.type)) {
                    manager = candidate;
                    break;
                }
            }
        }
        if (manager == null) {
            DebugLogger.logDetail("没有可用的 " + request.type + " 广告");
            if (request.callback != null) {
                request.callback.onNoData(request.type.value);
            }
        } else {
            // A request answered with onNoData is not kept. Any earlier kept request of that type
            // still gets the results.
            requests.put(request.type, request);
        }
        return manager;
    }

    /**
     * status 1: the server gives no ad at the position, 2: ads are cooling down, 3: an init timed
     * out.
     */
    public void reportStatus(int status, int position, AdNetwork network) {
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("position", position);
            // org.json drops a key put with null. A null network therefore gives
            // {"ad_status_log":{"status":2,"position":1}}.
            json.put("network", network == null ? null : network.GetName());
            GameMessageSender.getInstance(AdManager.getActivity()).send(ConfigAbsorb.getInstance().getURL_SEND_AD_MESSAGE(),
                    new JSONObject().put("ad_status_log", json));
        } catch (JSONException e) {
            DebugLogger.logException(e);
        }
    }

    /**
     * msg goes only to the error log. The server gets status 3 with the position and network.
     */
    public void reportTimeout(AdNetwork network, int position, String msg) {
        DebugLogger.logError(msg);
        reportStatus(3, position, network);
    }

    /**
     * True when some network has a loaded video.
     */
    public boolean isReady() {
        for (AdNetwork network : AdNetwork.values()) {
            BaseAdManager manager = AdNetworkRegistry.forNetwork(network);
            if (manager != null) {
                // Only videos count. A timed-out or failed load has initResult false.
                BaseAdManager.AdState state = manager.getState(AdType.Video);
                if (state.initDone && state.initResult) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * This is null when no request of the type was kept, and the result is then dropped.
     */
    private AdCallback callbackFor(AdType adType) {
        AdRequest request = requests.get(adType);
        return request == null ? null : request.callback;
    }

    @Override
    public void onAdFailed(AdNetwork network, AdType adType, String msg, int position) {
        DebugLogger.logDetail(network.GetName() + " " + adType + " 失败: " + msg);
        AdCallback callback = callbackFor(adType);
        if (callback != null) {
            callback.onFail(adType.value);
        }
    }

    @Override
    public void onAdOpened(AdNetwork network, AdType adType, int position) {
        AdCallback callback = callbackFor(adType);
        if (callback != null) {
            callback.onPlaying(adType.value);
        }
    }

    @Override
    public void onVideoOpened(AdNetwork network, AdType adType, int position) {
        onAdOpened(network, adType, position);
    }

    @Override
    public void onAdStarted(AdNetwork network, AdType adType) {
        DebugLogger.logDetail(network.GetName() + " " + adType + " 开始播放");
    }

    @Override
    public void onAdFinished(AdNetwork network, AdType adType) {
        AdRequest request = requests.get(adType);
        if (request == null) {
            return;
        }
        showCounts.put(request.position, getShowCount(request.position) + 1);
        if (request.callback != null) {
            request.callback.onSuccess(adType.value);
        }
    }
}
