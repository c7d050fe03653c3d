/*
 * Holds a lazily built map from AdNetwork to its manager and loads the ad settings from the
 * server. fetchAdConfig reads the JSON at the ad-data URL and copies timing and share values into
 * UnityApiAbsorb's static fields. It then hands the parsed slot list to AdDispatcher and finally
 * posts AdManager.refreshAds to the main looper. markInitialized and refresh are hooks for
 * managers: the first marks the SDK ready, and the second restarts dispatcher requests when
 * autoLoadAds is on.
 */
package com.ads.core;

import android.os.Handler;
import android.os.Looper;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.adsdk.lib.core.ads.model.AdSlotConfig;
import com.adsdk.lib.core.ads.model.AdTypes.AdType;
import com.bradaNo.UnityApiAbsorb;
import com.urlabsorb.ConfigAbsorb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps one manager per ad network and fetches the server's ad data.
 */
public class AdNetworkRegistry {

    /**
     * Filled only by forNetwork and kept for the life of the process.
     */
    private static HashMap<AdNetwork, BaseAdManager> managers = new HashMap<AdNetwork, BaseAdManager>();

    private AdNetworkRegistry() {}

    /**
     * The manager is made on the first call and reports to AdDispatcher. Null has no manager.
     */
    public static BaseAdManager forNetwork(AdNetwork network) {
        BaseAdManager manager = managers.get(network);
        // Only Unity gets a manager; for Null the method returns null, and nothing is stored, so
        // later calls look it up again.
        if (manager == null && network == AdNetwork.Unity) {
            manager = new UnityAdManager();
            // The listener is attached before the manager is stored, so any manager returned from
            // the map already reports to AdDispatcher.
            manager.setListener(AdDispatcher.getInstance());
            managers.put(network, manager);
        }
        return manager;
    }

    public static void markInitialized(AdType adType) {
        // adType is ignored: the first type of any kind to initialise marks the whole SDK ready.
        AdManager.isSdkReady = true;
    }

    public static void refresh() {
        if (AdManager.autoLoadAds) {
            AdDispatcher.getInstance().startRequests();
        }
    }

    /**
     * Runs on a background thread. isOnlineGetAdData is set while the data is read, so that
     * refreshAds does not request ads with half-applied settings; refreshAds then runs on the main
     * looper.
     */
    public static void fetchAdConfig() throws Exception {
        UnityApiAbsorb.isOnlineGetAdData = true;
        try {
            InputStream in = new URL(ConfigAbsorb.getInstance().getURL_GET_AD_DATA()).openStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // A missing key below makes getInt, getLong or getBoolean throw JSONException. The
            // exception propagates after the finally block clears the flag, values read before
            // that key stay applied, and setSlotConfigs is not reached.
            JSONObject data = new JSONObject(body.toString("UTF-8"));
            DebugLogger.logDetail("广告数据 " + data);
            UnityApiAbsorb.first_start_time = data.getInt("first_start_time");
            UnityApiAbsorb.next_show_time = data.getInt("next_show_time");
            UnityApiAbsorb.video_next_show_time = data.getLong("video_next_show_time");
            UnityApiAbsorb.evaluate_Delays = data.getLong("evaluate_Delays");
            UnityApiAbsorb.shareCount = data.getLong("shareCount");
            UnityApiAbsorb.shareDelays = data.getLong("shareDelays");
            AdDispatcher.getInstance().autoCallback = data.getBoolean("autoCallback");
            JSONArray slots = data.getJSONArray("slots");
            List<AdSlotConfig> configs = new ArrayList<AdSlotConfig>();
            for (int i = 0; i < slots.length(); i++) {
                JSONObject slot = slots.getJSONObject(i);
                AdSlotConfig config = new AdSlotConfig();
                config.position = slot.getInt("position");
                // valueOf needs the exact constant name, such as "Video" or "Unity"; any other
                // spelling throws IllegalArgumentException and aborts the whole fetch.
                config.adType = AdType.valueOf(slot.getString("adType"));
                config.network = AdNetwork.valueOf(slot.getString("network"));
                config.maxShowCount = slot.getInt("maxShowCount");
                config.priority = slot.getInt("priority");
                config.showChance = slot.getInt("showChance");
                configs.add(config);
            }
            // Slots reach the dispatcher only after every entry has parsed, so one bad slot leaves
            // the dispatcher's earlier slots untouched.
            AdDispatcher.getInstance().setSlotConfigs(configs);
        } finally {
            UnityApiAbsorb.isOnlineGetAdData = false;
        }
        // Reached only when the fetch succeeded, since an exception skips it; refreshAds then runs
        // on the main thread, not on this background thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdManager.refreshAds();
            }
        });
    }
}
