package com.adsdk.lib.base.ads.startup;

import android.app.Activity;

import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.adsdk.lib.base.ads.report.AdSessionRecord;
import com.adsdk.lib.base.ads.report.AdSessionReporter;
import com.ads.core.AdNetwork;
import com.ads.core.AdNetworkRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sets up every ad network when the game starts and reports the end of the session.
 */
public class AdInitializer {

    private AdInitializer() {}

    /**
     * The dispatcher gets the activity before any network is set up. forNetwork is called only for
     * its effect, and the returned manager is dropped.
     */
    public static void initialize(Activity activity) {
        AdDispatcher.getInstance().setActivity(activity);
        for (AdNetwork network : AdNetwork.values()) {
            if (network != AdNetwork.Null) {
                AdNetworkRegistry.forNetwork(network);
            }
        }
    }

    /**
     * Type 2 marks a session-end record, in the same time format as the start record of
     * UnityApiAbsorb.init.
     */
    public static void shutdown() {
        long now = System.currentTimeMillis();
        AdSessionRecord report = new AdSessionRecord();
        report.setType(2);
        // The time has a 24-hour clock and dashes between the date and the hour. It and the
        // timestamp come from the same instant.
        report.setTime(new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss").format(new Date(now)));
        report.setTimestamp(now);
        // The context goes to GameMessageSender, which does not use it.
        AdSessionReporter.report(AdManager.getActivity(), report);
    }
}
