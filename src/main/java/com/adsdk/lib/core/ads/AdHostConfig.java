/*
 * Applies region-specific setup keyed on AdManager.regionCode, which each method reads at call
 * time, so the code must be set before they run. The singleton answers whether the default region
 * "06" is active. The static methods switch on analytics for region "03" and push three per-region
 * host names into ConfigAbsorb, then call urlHostManager.
 */
package com.adsdk.lib.core.ads;

import android.content.Context;

import com.adsdk.lib.core.DebugLogger;
import com.absorb.absorbflurry.FlurryApiAbsorb;
import com.urlabsorb.ConfigAbsorb;

public class AdHostConfig {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static AdHostConfig instance = new AdHostConfig();

    public static AdHostConfig getInstance() {
        return instance;
    }

    private AdHostConfig() {}

    /**
     * 当前地区编号是否为 06
     */
    public boolean isDefaultRegion() {
        return "06".equals(AdManager.regionCode);
    }

    /**
     * 是否使用flurry数据统计
     */
    public static void enableFlurry(Context context) {
        // Only region "03" turns the analytics switch on; other regions leave the switch as it is
        // rather than turning it off.
        if ("03".equals(AdManager.regionCode)) {
            FlurryApiAbsorb.flurrySwitch(true);
            FlurryApiAbsorb.judgeMcc(context);
            DebugLogger.logDetail("flurrySwitch" + "  true");
        }
    }

    /**
     * 地区网络切换
     */
    public static void applyHostConfig() {
        // regionCode must be non-null, since a switch on a null String throws
        // NullPointerException. An unlisted code such as "05" sets no hosts, but urlHostManager
        // still runs with whatever hosts are already configured.
        switch (AdManager.regionCode) {
            case "01":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.host01.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.host01.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.host01.example");
                break;
            case "02":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.host02.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.host02.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.host02.example");
                break;
            case "03":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.host03.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.host03.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.host03.example");
                break;
            case "04":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.host04.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.host04.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.host04.example");
                break;
            case "06":
                ConfigAbsorb.getInstance().setURL_HOST_1("ad.host06.example");
                ConfigAbsorb.getInstance().setURL_HOST_2("game.host06.example");
                ConfigAbsorb.getInstance().setURL_HOST_3("add.host06.example");
                break;
        }
        ConfigAbsorb.getInstance().urlHostManager();
    }
}
