/*
 * Central static entry point for ads. init stores the Activity once. showAd checks a slot's server
 * config, its show limit, a show chance and cooldown timers, then routes to interstitial, video or
 * banner loading. Each loader drops repeat calls inside a one-second window and posts its request
 * to AdDispatcher on the main thread. getHandler lazily creates one main-looper Handler whose
 * message codes drive the loading dialog, its timeouts, ad refresh and toasts. The dialogs and
 * toasts use the stored Activity, so init must run first.
 */
package com.adsdk.lib.core.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.analytics.tracking.AnalyticsTracker;
import com.adsdk.lib.core.ads.callback.AdCallback;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.adsdk.lib.core.ads.dispatch.AdFrequencyGate;
import com.adsdk.lib.core.ads.model.AdRequest;
import com.adsdk.lib.core.ads.model.AdSlotConfig;
import com.adsdk.lib.core.ads.model.AdTypes;
import com.ads.core.AdNetwork;
import com.ads.core.AdNetworkRegistry;
import com.ads.core.BaseAdManager;
import com.adsdk.lib.core.ads.state.LoadingState;
import com.absorb.fbabsorb.FacebookAbsorb;
import com.bradaNo.UnityApiAbsorb;

import java.util.Random;

public class AdManager {

    /**
     * Set by the first init call and null until then; the progress dialogs and toasts read it.
     */
    private static Activity activity;

    /**
     * Both texts stay empty until init sets them; the dialogs for message codes 1 and 3 read them.
     */
    private static String closeButtonText = "";
    private static String loadingMessage = "";
    /**
     * Does nothing; init posts it, and calling getHandler to post it creates the shared handler.
     */
    private static Runnable emptyTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    private static ProgressDialog progressDialog = null;
    private static Handler mainHandler = null;
    public static Activity getActivity() {
        return activity;
    }
    //游戏id
    public static String productId = "231";
    // 地区编号
    public static String regionCode = "06";
    /**
     * Only the first init call stores the Activity; later calls return at once, even if they pass
     * a different Activity.
     */
    private static boolean initStarted;

    public static boolean autoLoadAds = true;

    public static void init(Activity activity) {
        if (initStarted) {
            return;
        }
        initStarted = true;
        DebugLogger.logError("initAd");
        AdManager.activity = activity;
        AdManager.loadingMessage = "Loading...";
        AdManager.closeButtonText = "close";
        getHandler().postDelayed(emptyTask, 1L);
    }
    /**
     * Cancels any pending refresh message (code 4) first. It always hands the dispatcher the
     * current Activity, but it skips starting requests while UnityApiAbsorb.isOnlineGetAdData is
     * set.
     */
    public static void refreshAds() {
        getHandler().removeMessages(4);
        AdDispatcher.getInstance().setActivity(AdManager.getActivity());
        if (UnityApiAbsorb.isOnlineGetAdData){
            return;
        }
        AdDispatcher.getInstance().startRequests();
    }
    /**
     * 插屏请求防重复标记，1秒后复位
     */
    private static boolean interstitialCoolingDown = false;
    /**
     * 视频请求防重复标记，1秒后复位
     */
    private static boolean videoCoolingDown = false;
    /**
     * Banner请求防重复标记，1秒后复位
     */
    private static boolean bannerCoolingDown = false;
    /**
     * Drops the call if another interstitial was requested within the last second; a background
     * thread clears the flag after sleeping 1000 ms. The request is posted to the main handler
     * with a 1 ms delay, so it never runs synchronously inside showAd.
     */
    private static void loadInterstitial(final AdRequest request) {
        if (interstitialCoolingDown) {
            return;
        }
        interstitialCoolingDown = true;
        Thread cooling = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000L);
                    interstitialCoolingDown = false;
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        };
        cooling.start();
        request.type = AdTypes.AdType.AD;
        getHandler().postDelayed(new Runnable() {
            public void run() {
                AdDispatcher.getInstance().requestAd(request);
            }
        }, 1L);
    }
    /**
     * Uses the same one-second drop window as loadInterstitial but its own flag, so a recent
     * interstitial does not block a video.
     */
    private static void loadVideo(final AdRequest request) {
        if (videoCoolingDown) {
            return;
        }
        videoCoolingDown = true;
        Thread cooling = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000L);
                    videoCoolingDown = false;
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        };
        cooling.start();
        request.type = AdTypes.AdType.Video;
        getHandler().postDelayed(new Runnable() {
            public void run() {
                AdDispatcher.getInstance().requestVideo(request);
            }
        }, 1L);
    }
    /**
     * Starts from a request with no network and no fallback, then decides from the slot config.
     * The callback may be null, and each branch checks before calling it.
     */
    public static void showAd(int position, AdCallback callback) {
        AdSlotConfig slotConfig = AdDispatcher.getInstance().getSlotConfig(position);
        DebugLogger.logError("show()");
        AdRequest request = new AdRequest();
        request.callback = callback;
        request.position = position;
        request.fallback = false;
        request.network = AdNetwork.Null;

        // With no config, a non-negative position is reported as disabled by the server and
        // answered with onNoData. A negative position goes straight to video loading.
        if (slotConfig == null) {
            if (position >= 0) {
                DebugLogger.logMessage(
                        String.format("位置%d的广告不能显示(服务器控制)", position));
                AdDispatcher.getInstance().reportStatus(1, request.position, null);
                AnalyticsTracker.getInstance(getActivity()).trackAdEvent(String.valueOf(request.position), "SERVER_NO_AD");
                if (callback != null) {
                    callback.onNoData(AdTypes.AdType.AD.value);
                }
                return;
            }
            loadVideo(request);
        } else {
            // A maxShowCount of zero or less means unlimited. For example, maxShowCount 3 with 3
            // shows already counted triggers onLimit.
            if (slotConfig.maxShowCount > 0
                    && AdDispatcher.getInstance().getShowCount(position) >= slotConfig.maxShowCount) {
                if (callback != null) {
                    callback.onLimit(slotConfig.adType.value);
                }
                return;
            }
            // A negative priority marks an interstitial request as fallback.
            if (slotConfig.adType == AdTypes.AdType.AD
                    && slotConfig.priority < 0) {
                request.fallback = true;
            }
            // showChance is out of 1000. nextInt(1000) yields 0 to 999, so showChance 300 shows
            // about 30% of the time, and 1000 or more always passes. When a request is rejected
            // here and the callback is null, nothing is logged or reported.
            if (slotConfig.adType == AdTypes.AdType.AD
                    && new Random().nextInt(1000) >= slotConfig.showChance) {
                if (callback != null) {
                    DebugLogger.logDetail("概率控制不显示");
                    callback.onNoData(slotConfig.adType.value);
                }
            } else {
                // The configured network is replaced by AdNetwork.Null when it has no ads of this
                // type or has reached its retry limit.
                request.network = slotConfig.network;
                if (request.network != AdNetwork.Null) {
                    if (!AdNetworkRegistry.forNetwork(request.network).isAdEnabled(slotConfig.adType)) {
                        DebugLogger.logDetail(request.network + " 没有 " + slotConfig.adType + " 广告");
                        request.network = AdNetwork.Null;
                    } else {
                        if (AdNetworkRegistry.forNetwork(request.network).isMaxRetries(slotConfig.adType)) {
                            DebugLogger.logDetail(request.network + " 的 " + slotConfig.adType + " 广告播放失败次数太多，切换为默认广告");
                            request.network = AdNetwork.Null;
                        }
                    }
                }
                if (slotConfig.adType == AdTypes.AdType.AD) {
                    //评价延迟期过后或频率限制未开启时继续插屏判断
                    if (System.currentTimeMillis() - UnityApiAbsorb.game_startTimeStamp >= UnityApiAbsorb.evaluate_Delays * 1000L
                            || !AdFrequencyGate.getInstance().isAllowed()) {
                        // Before any ad has been shown, the wait is measured from adStartTime
                        // against first_start_time; after that, against next_show_time. For
                        // example, with next_show_time 30 and the last ad 20 s ago, 20000 <=
                        // 30000, so the code reports status 2 and returns.
                        if (!UnityApiAbsorb.isHasShowAd) {
                            if (System.currentTimeMillis() - UnityApiAbsorb.adStartTime <= UnityApiAbsorb.first_start_time * 1000) {
                                DebugLogger.logError("新玩家游戏时间未超过" + UnityApiAbsorb.first_start_time + "秒，不弹广告");
                                AdDispatcher.getInstance().reportStatus(2, request.position, null);
                                AnalyticsTracker.getInstance(getActivity()).trackAdEvent(String.valueOf(request.position), "AD_COOLING");
                                return;
                            }
                        } else {//是否在下一次插屏开始时间内
                            if (System.currentTimeMillis() - UnityApiAbsorb.adStartTime <= UnityApiAbsorb.next_show_time * 1000) {
                                DebugLogger.logError("插屏广告冷却中,冷却时间" + UnityApiAbsorb.next_show_time);
                                AdDispatcher.getInstance().reportStatus(2, request.position, null);
                                AnalyticsTracker.getInstance(getActivity()).trackAdEvent(String.valueOf(request.position), "AD_COOLING");
                                return;
                            }
                        }
                        // VIP users pass every check, yet no interstitial is loaded and no
                        // callback fires.
                        if (!UnityApiAbsorb.isVip){
                            loadInterstitial(request);
                        }

                    }
                } else if (slotConfig.adType == AdTypes.AdType.Video) {
                    // The click is recorded in both trackers before the cooldown check, so a
                    // rejected tap still counts as a click.
                    FacebookAbsorb.clickVideoButton(String.valueOf(position));
                    AnalyticsTracker.getInstance(getActivity()).trackVideoClick(String.valueOf(position));
                    //判断是否在下一次视频广告开始时间内
                    if (System.currentTimeMillis() - UnityApiAbsorb.videoStartTime <= UnityApiAbsorb.video_next_show_time * 1000L) {
                        DebugLogger.logError("视频广告冷却中,冷却时间" + UnityApiAbsorb.video_next_show_time);
                        AdDispatcher.getInstance().reportStatus(2, request.position, null);
                        AnalyticsTracker.getInstance(getActivity()).trackAdEvent(String.valueOf(request.position), "AD_COOLING");
                        UnityApiAbsorb.toast("please try later!");
                        return;
                    }
                    loadVideo(request);
                } else {
                    // Any ad type other than interstitial or video is treated as a banner, and
                    // banners are also skipped for VIP users.
                    if (!UnityApiAbsorb.isVip) {
                        showBanner(position, callback);
                    }
                }
            }
        }
    }
    /**
     * Public, so callers can request a banner directly without showAd's checks; it keeps its own
     * one-second drop flag.
     */
    public static void showBanner(int position, AdCallback callback) {
        if (bannerCoolingDown) {
            return;
        }
        bannerCoolingDown = true;
        Thread cooling = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000L);
                    bannerCoolingDown = false;
                } catch (Exception e) {
                    DebugLogger.logException(e);
                }
            }
        };
        cooling.start();
        final AdRequest request = new AdRequest();
        request.callback = callback;
        request.position = position;
        request.fallback = false;
        request.network = AdNetwork.Null;
        request.type = AdTypes.AdType.Banner;
        getHandler().postDelayed(new Runnable() {
            public void run() {
                AdDispatcher.getInstance().requestBanner(request);
            }
        }, 1L);
    }
    /**
     * Only hides the active banner's layout, if there is one.
     */
    public static void endSession() {
        if (BaseAdManager.activeBanner != null) {
            BaseAdManager.activeBanner.hideLayout();
        }
    }
    /**
     * Empty hooks; calling either one has no effect.
     */
    public static void onAdStarted(AdNetwork network, AdTypes.AdType adType) {
    }
    public static void onAdFinished(AdNetwork network, AdTypes.AdType adType) {
    }

    public static boolean isSdkReady = false;

    /**
     * Goes through message code 6 so the Toast is shown on the main looper even when called from
     * another thread.
     */
    public static void showToast(String message) {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = message;
        getHandler().sendMessage(msg);
    }
    /**
     * Read by message code 5, together with pendingAdType, to pick the network whose timeout is
     * scheduled.
     */
    private static AdNetwork currentNetwork = null;

    private static AdTypes.AdType pendingAdType = AdTypes.AdType.Video;

    // Handles the code for ad display, progress dialogs, etc.
    private static Handler getHandler() {

        // Created on first use and bound to the main looper, so messages run on the UI thread
        // whichever thread calls first.
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 显示进度
                    case 1:
                        // Code 1 shows a loading dialog the user cannot cancel and schedules code
                        // 3 after 20 seconds, so a load that never finishes escalates to a dialog
                        // with a close button.
                        LoadingState.isLoading = true;
                        AdManager.progressDialog = new ProgressDialog(AdManager.activity);
                        AdManager.progressDialog.setCancelable(false);
                        AdManager.progressDialog.setMessage(AdManager.loadingMessage);
                        AdManager.progressDialog.setCanceledOnTouchOutside(false);
                        AdManager.progressDialog.show();
                        getHandler().sendEmptyMessageDelayed(3, 20000);
                        break;
                    // 隐藏进度
                    case 2:
                        // Code 2 is the normal end of loading. It dismisses the dialog, clears the
                        // loading flag and cancels the pending escalation (3) and any queued
                        // hides.
                        if (AdManager.progressDialog != null) {
                            AdManager.progressDialog.dismiss();
                            AdManager.progressDialog = null;
                        }
                        LoadingState.isLoading = false;
                        getHandler().removeMessages(3);
                        getHandler().removeMessages(2);
                        break;
                    // Code 3 replaces the plain dialog with one that has a close button. Pressing
                    // the button, or waiting 10 more seconds, sends code 5, so the timeout fires
                    // after at most 20 s + 10 s = 30 s of loading.
                    case 3:
                        if (AdManager.progressDialog != null) {
                            AdManager.progressDialog.dismiss();
                        }
                        AdManager.progressDialog = new ProgressDialog(AdManager.activity);
                        AdManager.progressDialog.setMessage(AdManager.loadingMessage);
                        AdManager.progressDialog.setCancelable(false);
                        AdManager.progressDialog.setCanceledOnTouchOutside(false);
                        AdManager.progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, AdManager.closeButtonText,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        AdManager.progressDialog.dismiss();
                                        AdManager.getHandler().sendEmptyMessage(5);
                                        AdManager.progressDialog = null;
                                    }
                                });
                        // Any dismissal clears the loading flag and pending hide messages.
                        AdManager.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface dialog) {
                                AdManager.getHandler().removeMessages(2);
                                LoadingState.isLoading = false;
                            }
                        });
                        AdManager.progressDialog.show();
                        getHandler().sendEmptyMessageDelayed(5, 10000);
                        break;
                    //广告请求
                    case 4:
                        refreshAds();
                        break;
                    //timeOut请求返回
                    case 5:
                        // Code 5 asks the current network's manager to schedule a timeout for the
                        // pending ad type, then sends code 2 to close the dialog.
                        AdNetworkRegistry.forNetwork(AdManager.currentNetwork).scheduleTimeout(AdManager.pendingAdType);
                        getHandler().sendEmptyMessage(2);
                        break;
                    case 6:
                        Toast.makeText(AdManager.getActivity(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
                super.handleMessage(msg);
            }
        };
        return mainHandler;
    }

}
