package com.adsdk.lib.core.ads.state;

/**
 * True while AdManager's loading dialog is up.
 */
public class LoadingState {
    /**
     * One static flag is shared by every activity in the process.
     */
    public static boolean isLoading = false;
}
