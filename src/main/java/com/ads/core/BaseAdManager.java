package com.ads.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.adsdk.lib.core.DebugLogger;
import com.adsdk.lib.core.ads.AdManager;
import com.ads.sdk.core.mediation.listener.AdListener;
import com.ads.sdk.core.mediation.event.AdEvent;
import com.ads.sdk.core.mediation.event.AdEventDispatcher;
import com.ads.sdk.core.mediation.event.AdEventLogger;
import com.adsdk.lib.core.ads.analytics.tracking.AnalyticsTracker;
import com.adsdk.lib.core.ads.model.AdTypes.AdType;
import com.ads.sdk.core.mediation.analytics.AnalyticsRecord;
import com.ads.sdk.core.mediation.analytics.AnalyticsSender;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.ads.sdk.core.mediation.dispatch.ErrorReporter;
import com.adsdk.lib.base.ads.control.UnityAdStats;
import com.absorb.absorbflurry.FlurryApiAbsorb;
import com.absorb.fbabsorb.FacebookAbsorb;
import com.bradaNo.UnityApiAbsorb;

import java.util.HashMap;

public abstract class BaseAdManager {

    /**
     * Set true by onAdStart and false by onAdHidden, on whichever manager instance reported it.
     */
    public static boolean isAdShowing = false;
    /**
     * Written only by onAdOpened for Video; onVideoOpened does not touch it.
     */
    public static long lastVideoStartTime = 0L;
    /**
     * The three positions are stored by showAd, showVideo and showBanner. getPosition reads them
     * for analytics, and onAdLoaded reads them to replay a pending show.
     */
    protected int videoPosition;
    protected int adPosition;
    protected int bannerPosition;
    /**
     * Created on first use by getHandler and bound to the main looper, so every message below is
     * handled on the UI thread.
     */
    private Handler handler = null;
    /**
     * At most one manager owns the banner. showBanner takes ownership and removeBanner gives it
     * up.
     */
    public static BaseAdManager activeBanner = null;
    /**
     * One transparent full-screen FrameLayout used by every manager, created once by getAdLayout.
     */
    private static FrameLayout adLayout = null;
    /**
     * Records the network of the latest showVideo call.
     */
    private static AdNetwork lastPlatform = AdNetwork.Null;
    /**
     * Set true when a banner loads and false when message 4 removes the banner.
     */
    private boolean bannerVisible = false;

    abstract public boolean isVideoEnabled(AdType adType);
    abstract public AdNetwork getPlatform();
    abstract public boolean isAdEnabled(AdType adType);

    private AdListener listener;
    public void setListener(AdListener listener){
        this.listener = listener;
    }

    /**
     * True only while the type is neither loading nor finished. Once setInitResult has set
     * initDone, success or failure, this returns false, and this class never clears initDone
     * again.
     */
    public boolean isLoadable(AdType adType) {
        AdState adStatus = getState(adType);
        return !adStatus.loading && !adStatus.initDone;
    }

    /**
     * The first call needs AdManager.getActivity to return a live activity, because the layout is
     * added to its content view. Later calls reuse the layout and only make it visible again.
     */
    protected static FrameLayout getAdLayout(){
        if(adLayout==null){
            Activity activity = AdManager.getActivity();
            adLayout = new FrameLayout(activity.getApplicationContext());
            adLayout.setBackgroundColor(Color.TRANSPARENT);
            activity.addContentView(adLayout,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        }
        adLayout.setVisibility(View.VISIBLE);

        return adLayout;
    }

    /**
     * Marks Video as loading and records a start time under "video_" plus the network name, which
     * onAdLoaded reads to measure load time. It then arms message 1, which fails the init if no
     * result arrives within 30000 ms. Any exception here is printed and swallowed.
     */
    public void initVideo(){
        try {
            DebugLogger.logDetail(getPlatform().GetName() + " InitVideo");
            AnalyticsTracker.getInstance(AdManager.getActivity()).trackInit(getPlatform().GetName(), "video");
            AnalyticsRecord.startTimes.put("video_" + this.getPlatform().GetName(), System.currentTimeMillis());
            AdState adStatus = this.getState(AdType.Video);
            adStatus.loading = true;
            Message message = new Message();
            message.what = 1;
            message.arg1 = AdType.Video.value + 1;
            // arg1 carries the type's value plus one, and the handler hands it to AdType.Parse to
            // rebuild the type.
            this.getHandler().sendMessageDelayed(message, 30000);
            DebugLogger.logDetail(getPlatform().GetName() + " InitVideo");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same sequence as initVideo with key prefix "full_" and timeout message 8. It has no try
     * block, so exceptions reach the caller.
     */
    public void initAd(){
        DebugLogger.logDetail(getPlatform().GetName() + " InitAd");
        AnalyticsTracker.getInstance(AdManager.getActivity()).trackInit(getPlatform().GetName(), "full");
        AnalyticsRecord.startTimes.put("full_" + this.getPlatform().GetName(), System.currentTimeMillis());
        AdState adStatus = this.getState(AdType.AD);
        adStatus.loading = true;
        Message message = new Message();
        message.what = 8;
        message.arg1 = AdType.AD.value + 1;
        this.getHandler().sendMessageDelayed(message, 30000);
    }

    /**
     * Same sequence with key prefix "banner_" and message 9, but it makes no trackInit call.
     */
    public void initBanner(){
        DebugLogger.logDetail(getPlatform().GetName() + " InitBanner");
        AnalyticsRecord.startTimes.put("banner_" + this.getPlatform().GetName(), System.currentTimeMillis());
        AdState adStatus = this.getState(AdType.Banner);
        adStatus.loading = true;
        Message message = new Message();
        message.what = 9;
        message.arg1 = AdType.Banner.value + 1;
        this.getHandler().sendMessageDelayed(message, 30000);
    }

    /**
     * In this base class a show only records the position and, for any network not named
     * "sprinkle", starts initAd when the type is loadable. No ad view is displayed here.
     */
    public void showAd(int position){
        adPosition = position;
        DebugLogger.logDetail(getPlatform().GetName() + " ShowAd-" + position);
        if(!"sprinkle".equals(this.getPlatform().GetName())){
            if(this.isLoadable(AdType.AD)) {
                initAd();
            }
        }
        //Flurry埋点
        if (UnityApiAbsorb.gameLevel==-1) {
            // A game level of -1 skips the show event below.
            return;
        }
        FlurryApiAbsorb.showAd(this.getPlatform().GetName(),"full",position,UnityApiAbsorb.gameLevel);
    }

    /**
     * Unlike showAd, there is no "sprinkle" exemption here, so every network starts initVideo when
     * Video is loadable.
     */
    public void showVideo(int position){
        lastPlatform = this.getPlatform();
        videoPosition = position;
        DebugLogger.logDetail(getPlatform().GetName() + " ShowVideo-" + position);
        if(this.isLoadable(AdType.Video)) {
            initVideo();
        }
        //Flurry埋点
        if (UnityApiAbsorb.gameLevel==-1) {
            return;
        }
        FlurryApiAbsorb.showAd(this.getPlatform().GetName(),"video",position,UnityApiAbsorb.gameLevel);
    }

    public void showBanner(int position){
        bannerPosition = position;
        DebugLogger.logDetail(getPlatform().GetName() + " ShowBanner-" + position);
        if (activeBanner != null) {
            // When this manager already owns the banner, the layout is only re-shown, and the
            // method returns before the show event is sent.
            if (activeBanner == this) {
                this.showLayout();
                return;
            }

            // Removing the previous owner's banner queues message 4 on that manager's handler. It
            // clears every child of the shared layout, not just that manager's views.
            activeBanner.removeBanner();
        }
        activeBanner = this;
        //Flurry埋点
        if (UnityApiAbsorb.gameLevel==-1) {
            return;
        }
        FlurryApiAbsorb.showAd(this.getPlatform().GetName(),"banner",position,UnityApiAbsorb.gameLevel);
    }

    /**
     * Layout changes are queued on the main-looper handler, so these methods can be called from
     * any thread but take effect later.
     */
    public void hideLayout() {
        getHandler().sendEmptyMessage(2);
    }

    public void removeBanner() {
        getHandler().sendEmptyMessage(4);
        // Ownership is cleared at once, while the view removal runs later when message 4 is
        // handled.
        activeBanner = null;
    }

    public void onBannerClosed() {
        bannerVisible = false;
    }

    public void showLayout(){
        getHandler().sendEmptyMessage(3);
    }

    /**
     * Filled lazily by getState, so each type gets one AdState per manager instance.
     */
    private HashMap<AdType,AdState> stateMap = new HashMap<AdType,AdState>();
    /**
     * Never returns null. A missing type gets a fresh AdState, which is stored so that later calls
     * see the same object.
     */
    public AdState getState(AdType adType) {
        AdState state;
        if (stateMap.containsKey(adType)) {
            state = stateMap.get(adType);
        }else{
            state = new AdState();
            stateMap.put(adType,state);
        }
        return state;
    }

    /**
     * Mutable per-type flags read and written directly by this class, its handler and callers that
     * use getState.
     */
    public class AdState{
        public boolean pendingShow = false;
        public int failCount = 0;
        public boolean initResult = false;
        public boolean timedOut = false;
        public boolean initDone = false;
        public boolean loading = false;
    }

    /**
     * Raises failCount toward the limit of 3 checked by isMaxRetries, then tells the listener. It
     * clears any pending show and records a failed init, which also cancels the init timeout if
     * this is the first result.
     */
    protected void onLoadFailed(AdType adType, String msg) {
        AdState state = getState(adType);
        state.failCount++;
        if (this.listener != null) {
            this.listener.onAdFailed(getPlatform(), adType, msg, getPosition(adType));
        }
        this.clearPendingShow(adType);
        setInitResult(adType,false);
    }

    /**
     * Only the first result counts. For example, if timeout message 8 fires first and records
     * false, a later onAdLoaded(AD) calls this with true, which only logs. initResult stays false,
     * even though onAdLoaded has reset failCount.
     */
    protected void setInitResult(AdType adType, boolean result){
        AdState adState = this.getState(adType);
        DebugLogger.logDetail(this.getPlatform().GetName() + " > " + adType.name() + " 初始化 " + (result ? "成功": "失败"));
        if (!adState.initDone) {
            adState.initDone = true;
            adState.loading = false;
            adState.initResult = result;
            switch (adType) {
                case AD:
                    // Removing the armed init-timeout message stops it from later marking timedOut
                    // and reporting a timeout for an ad that already finished.
                    getHandler().removeMessages(8);
                    break;
                case Video:
                    getHandler().removeMessages(1);
                    break;
                case Banner:
                    getHandler().removeMessages(9);
                    break;
            }
            AdNetworkRegistry.markInitialized(adType);
        }
    }

    /**
     * Error code -1234 is skipped entirely. Types other than Banner, Video and AD map to an empty
     * type string. Unlike the three-argument overload, this one passes category on and sends no
     * AnalyticsTracker load-failure event.
     */
    protected void reportAdError(AdType adType, String msg, int error, String category) {
        if(error!=-1234) {
            logAdEvent(3, adType, msg);
            String adType_ = "";
            if (adType == AdType.Banner) {
                adType_ = "banner";
            }
            if (adType == AdType.Video) {
                adType_ = "video";
            }
            if (adType == AdType.AD) {
                adType_ = "full";
            }
            FlurryApiAbsorb.failedAd(msg, adType_);
            //Flurry加载错误事件
            DebugLogger.logError("Flurry广告加载失败事件");
            DebugLogger.logError("ad_type:"+adType_+"    adName:"+msg+"   errorCode:"+error);
            FlurryApiAbsorb.errorAd(adType_,msg);
            ErrorReporter.getInstance().reportError(msg, adType_, error, category);
        }
    }

    /**
     * Besides the shared error logging, this overload records a failed load with the error code in
     * AnalyticsTracker for Video and AD.
     */
    protected void reportAdError(AdType adType, String msg, int error) {
        if(error!=-1234) {
            logAdEvent(3, adType, msg);
            String adType_ = "";
            if (adType == AdType.Banner) {
                adType_ = "banner";
            }
            if (adType == AdType.Video) {
                adType_ = "video";
                AnalyticsTracker.getInstance(AdManager.getActivity()).trackVideoLoad(msg, false, String.valueOf(error));
            }
            if (adType == AdType.AD) {
                adType_ = "full";
                AnalyticsTracker.getInstance(AdManager.getActivity()).trackAdLoad(msg, false, String.valueOf(error));
            }
            FlurryApiAbsorb.failedAd(msg, adType_);
            //Flurry加载错误事件
            DebugLogger.logError("Flurry广告加载失败事件");
            DebugLogger.logError("ad_type:" + adType_ + "    adName:" + msg + "   errorCode:" + error);
            FlurryApiAbsorb.errorAd(adType_, msg);
            ErrorReporter.getInstance().reportError(msg, adType_, error);
        }
    }

    /**
     * Logs event 6 and dismisses UnityApiAbsorb.dialog if one is set.
     */
    protected void onAdClosed(AdType adType,String msg){
        logAdEvent(6, adType, msg);
        if (UnityApiAbsorb.dialog!=null){
            DebugLogger.logError("推送界面关闭");
            UnityApiAbsorb.dialog.dismiss();
        }
    }

    /**
     * For AD, the timestamp field depends on AdDispatcher's rewarded flag: rewardAdStartTime when
     * set, adStartTime otherwise. Video stamps both videoStartTime and lastVideoStartTime. The
     * closing log call always passes "full", whatever the type.
     */
    protected void onAdOpened(AdType adType) {
        if (adType == AdType.AD) {
            if (AdDispatcher.getInstance().rewarded) {
                DebugLogger.logError("激励插屏播放成功，设置广告时间");
                UnityApiAbsorb.rewardAdStartTime = System.currentTimeMillis();
            }else {
                DebugLogger.logError("AD播放成功，设置广告时间");
                UnityApiAbsorb.adStartTime = System.currentTimeMillis();
            }
        }else if (adType == AdType.Video){
            DebugLogger.logError("视频播放成功，设置广告时间");
            UnityApiAbsorb.videoStartTime = System.currentTimeMillis();
            lastVideoStartTime = System.currentTimeMillis();
        }
        if (this.listener != null) {
            this.listener.onAdOpened(this.getPlatform(), adType, this.getPosition(adType));
        }
        clearPendingShow(adType);
        AdEventLogger.logFullStart("full",this.getPlatform().GetName());
    }

    /**
     * Mirrors onAdOpened but calls the listener's onVideoOpened and logVideoStart, and it does not
     * update lastVideoStartTime.
     */
    protected void onVideoOpened(AdType adType) {
        if (adType == AdType.AD) {
            if (AdDispatcher.getInstance().rewarded) {
                DebugLogger.logError("激励插屏播放成功，设置广告时间");
                UnityApiAbsorb.rewardAdStartTime = System.currentTimeMillis();
            }else {
                DebugLogger.logError("AD播放成功，设置广告时间");
                UnityApiAbsorb.adStartTime = System.currentTimeMillis();
            }
        }else if (adType == AdType.Video){
            DebugLogger.logError("视频播放成功，设置广告时间");
            UnityApiAbsorb.videoStartTime = System.currentTimeMillis();
        }
        if (this.listener != null) {
            this.listener.onVideoOpened(this.getPlatform(), adType, this.getPosition(adType));
        }
        clearPendingShow(adType);
        AdEventLogger.logVideoStart("video",this.getPlatform().GetName());
    }

    /**
     * Cancels the load timeout (5 for AD, 6 for Video) that scheduleTimeout armed. Banner has no
     * load timeout to cancel.
     */
    protected void onAdStart(AdType adType) {
        isAdShowing = true;
        if (this.listener != null) {
            this.listener.onAdStarted(this.getPlatform(), adType);
        }

        switch (adType) {
            case AD:
                getHandler().removeMessages(5);
                break;
            case Video:
                getHandler().removeMessages(6);
                break;
        }

        clearPendingShow(adType);
    }

    /**
     * Records the load result, sends a one-time load-duration record, resets failCount, records a
     * successful init, and replays a show that was requested while loading.
     */
    protected void onAdLoaded(AdType adType, String msg) {
        String adType_ = "";
        if (adType == AdType.Banner) {
            adType_ = "banner";
        }
        if (adType == AdType.Video) {
            adType_ = "video";
            AnalyticsTracker.getInstance(AdManager.getActivity()).trackVideoLoad(msg, true, "");
        }
        if (adType == AdType.AD) {
            adType_ = "full";
            AnalyticsTracker.getInstance(AdManager.getActivity()).trackAdLoad(msg, true, "");
        }
        // The key is the type string plus msg. It matches the start time stored by initAd or
        // initVideo only when msg equals the network name: initAd on network "x" stores "full_x",
        // and onAdLoaded(AD, "x") reads it. The sentFlags entry written below keeps the record
        // from being sent twice for the same key.
        if(!AnalyticsRecord.sentFlags.containsKey(adType_+"_"+msg)&&!this.getPlatform().GetName().equals("sprinkle")){
            AnalyticsRecord record = new AnalyticsRecord();
            record.setStartTime(AnalyticsRecord.startTimes.get(adType_+"_"+msg));
            record.setEndTime(System.currentTimeMillis());
            record.setAdType(adType_);
            record.setPlacement(msg);
            record.setEventType(2);
            record.setSessionStart(UnityApiAbsorb.game_startTimeStamp);
            AnalyticsSender.send(AdManager.getActivity(),record);
            AnalyticsRecord.sentFlags.put(adType_+"_"+msg,"0");
        }

        AdNetworkRegistry.refresh();
        if (adType == AdType.Banner) {
            this.bannerVisible = true;
        }

        AdManager.onAdFinished(this.getPlatform(), adType);
        // A successful load resets the retry counter, so isMaxRetries is false again.
        this.getState(adType).failCount = 0;
        logAdEvent(2, adType, msg);
        this.setInitResult(adType,true);
        // The stored position from the earlier showAd or showVideo call is reused, so the replay
        // reports the same placement the caller asked for.
        boolean showPending = this.isShowPending(adType);
        switch (adType) {
            case AD:
                getHandler().removeMessages(5);
                if (showPending) {
                    showAd(adPosition);
                }
                break;
            case Video:
                getHandler().removeMessages(6);
                if (showPending) {
                    showVideo(videoPosition);
                }
                break;
        }
        // Cleared after the replay so that a later load does not show the ad a second time.
        this.clearPendingShow(adType);
    }

    /**
     * Sends per-type show tracking, and AD also sets UnityApiAbsorb.isHasShowAd. Except for
     * "sprinkle", it also sends an event-4 record whose placement is the network name rather than
     * msg.
     */
    protected void reportAdShow(AdType adType, String msg) {
        String adType_ = "";
        if (adType == AdType.Banner) {
            adType_ = "banner";
            FacebookAbsorb.showBanner(msg, getPosition(adType));
        }
        if (adType == AdType.Video) {
            adType_ = "video";
            FacebookAbsorb.showVideo(msg,getPosition(adType));
            AnalyticsTracker.getInstance(AdManager.getActivity()).trackVideoShow(msg, String.valueOf(getPosition(adType)));
        }
        if (adType == AdType.AD) {
            adType_ = "full";
            FacebookAbsorb.showFull(msg,getPosition(adType));
            UnityApiAbsorb.isHasShowAd = true;
            AnalyticsTracker.getInstance(AdManager.getActivity()).trackAdShow(msg, String.valueOf(getPosition(adType)));
        }
        if(!this.getPlatform().GetName().equals("sprinkle")){
            AnalyticsRecord record = new AnalyticsRecord();
            record.setEventType(4);
            record.setAdType(adType_);
            record.setPlacement(this.getPlatform().GetName());
            record.setTimestamp(System.currentTimeMillis());
            record.setSessionStart(UnityApiAbsorb.game_startTimeStamp);
            record.setPosition(String.valueOf(getPosition(adType)));
            AnalyticsSender.send(AdManager.getActivity(),record);
        }
        logAdEvent(4, adType, msg);
        AdEventLogger.logShow(adType_,this.getPlatform().GetName());
        AdEventLogger.logShowDetail(String.valueOf(getPosition(adType)),adType_,this.getPlatform().GetName());
    }

    /**
     * The click event is logged first. The level-tagged click event below is sent only when
     * gameLevel is not -1, and the event-3 record is skipped for "sprinkle".
     */
    protected void reportAdClick(AdType adType, String msg) {
        logAdEvent(5, adType, msg);
        String adType_ = "";
        if (adType == AdType.Banner) {
            adType_ = "banner";
        }
        if (adType == AdType.Video) {
            adType_ = "video";
            FacebookAbsorb.clickVideoAd(String.valueOf(getPosition(adType)), "video", msg);
            AnalyticsTracker.getInstance(AdManager.getActivity()).trackVideoClick(String.valueOf(getPosition(adType)), msg);
        }
        if (adType == AdType.AD) {
            adType_ = "full";
            FacebookAbsorb.clickFullAd(String.valueOf(getPosition(adType)), "full", msg);
            AnalyticsTracker.getInstance(AdManager.getActivity()).trackAdClick(String.valueOf(getPosition(adType)), msg);
        }
        //Flurry点击事件
        if (UnityApiAbsorb.gameLevel!=-1) {
            DebugLogger.logError("Flurry点击事件");
            FlurryApiAbsorb.clickAd(msg,adType_,getPosition(adType),UnityApiAbsorb.gameLevel);
        }
        if(!this.getPlatform().GetName().equals("sprinkle")){
            AnalyticsRecord record = new AnalyticsRecord();
            record.setEventType(3);
            record.setAdType(adType_);
            record.setPlacement(this.getPlatform().GetName());
            record.setPosition(String.valueOf(getPosition(adType)));
            record.setTimestamp(System.currentTimeMillis());
            record.setSessionStart(UnityApiAbsorb.game_startTimeStamp);
            AnalyticsSender.send(AdManager.getActivity(),record);
        }
        AdEventLogger.logClick(adType_,msg);
    }

    /**
     * This overload always sets the platform field to "sprinkle" and puts platName in the ad-name
     * field. The other overload is chosen by argument order, (AdType, String), and puts msg in the
     * platform field instead, with no ad name.
     */
    protected void logAdEvent(int event, String platName, AdType adType) {
        String adType_ = "";
        if (adType == AdType.Banner) {
            adType_ = "banner";
        }

        if (adType == AdType.Video) {
            adType_ = "video";
        }

        if (adType == AdType.AD) {
            adType_ = "full";
        }

        AdEvent ev = new AdEvent();
        ev.setEventType(event);
        ev.setPlatform("sprinkle");
        ev.setAdType(adType_);
        ev.setPosition("" + this.getPosition(adType));
        ev.setAdName(platName);
        AdEventDispatcher.send(ev);
    }

    protected void logAdEvent(int event, AdType adType, String msg) {
        String adType_ = "";
        if (adType == AdType.Banner) {
            adType_ = "banner";
        }

        if (adType == AdType.Video) {
            adType_ = "video";
        }

        if (adType == AdType.AD) {
            adType_ = "full";
        }

        AdEvent ev = new AdEvent();
        ev.setEventType(event);
        ev.setPlatform(msg);
        ev.setAdType(adType_);
        ev.setPosition("" + this.getPosition(adType));
        AdEventDispatcher.send(ev);
    }

    /**
     * Works like onLoadFailed but does not notify the listener.
     */
    protected void onInitFailed(AdType adType){
        AdState state = getState(adType);
        state.failCount++;
        this.clearPendingShow(adType);
        this.setInitResult(adType,false);
    }

    public void clearPendingShow(AdType adType){
        AdState state = getState(adType);
        state.pendingShow = false;
    }

    /**
     * pendingShow is public. This class only reads and clears it, so any true value comes from
     * code that writes it through getState.
     */
    private boolean isShowPending(AdType adType){
        return getState(adType).pendingShow;
    }

    /**
     * The limit is three failures without a successful load in between, for example three
     * onLoadFailed or onInitFailed calls for the same type.
     */
    public boolean isMaxRetries(AdType adType) {
        return getState(adType).failCount>=3;
    }

    /**
     * Always tells the listener the ad finished. When UnityAdStats is enabled, showCount counts
     * Video and rewarded AD only; non-rewarded AD and Banner are not counted.
     */
    protected void onAdHidden(AdType adType){
        isAdShowing = false;
        if (this.listener != null) {
            this.listener.onAdFinished(this.getPlatform(), adType);
        }

        if (UnityAdStats.enabled) {
            if (adType == AdType.AD) {
                if (AdDispatcher.getInstance().rewarded) {
                    UnityAdStats.showCount++;
                }
            }else if (adType == AdType.Video){
                UnityAdStats.showCount++;
            }

        }
    }

    /**
     * The messages are sent without a delay, so the load failure runs on the main looper's next
     * pass. onAdStart or onAdLoaded cancel it only if they run before then.
     */
    public void scheduleTimeout(AdType adType) {
        switch (adType) {
            case AD:
                getHandler().sendEmptyMessage(5);
                break;
            case Video:
                getHandler().sendEmptyMessage(6);
                break;
        }
    }

    /**
     * Returns the position stored by the matching show call, or 0 for any other type.
     */
    private int getPosition(AdType adType) {
        int position = 0;
        if(adType == AdType.Banner){
            position = bannerPosition;
        }
        if(adType == AdType.Video){
            position = videoPosition;
        }
        if(adType == AdType.AD){
            position = adPosition;
        }
        return position;
    }

    // 主线程消息：1/8/9 初始化超时，2/3/4 布局显隐与移除，5/6 加载超时
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // The init result may already be recorded, in which case setInitResult
                        // only logs. The timeout is still reported to AdDispatcher with the stored
                        // video position.
                        case 1:
                            //视频初始化超时
                            AdType adType = AdType.Parse(msg.arg1);
                            AdState adState = getState(adType);
                            adState.timedOut = true;
                            DebugLogger.logDetail("[Video]" + getPlatform().GetName() + " > " + adType.name() + " 初始化超时");
                            setInitResult(adType,false);
                            AdDispatcher.getInstance().reportTimeout(getPlatform(),videoPosition,adType.name() + " Init Timeout(30s)");
                            break;
                        case 2:
                            // The layout may not exist yet if getAdLayout was never called, so the
                            // hide, show and remove cases all check for null.
                            if (adLayout != null) {
                                adLayout.setVisibility(View.GONE);
                            }
                            break;
                        case 3:
                            if (adLayout != null) {
                                adLayout.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 4:
                            if (adLayout != null) {
                                // Removes every child of the shared layout, then marks this
                                // manager's banner closed.
                                adLayout.removeAllViews();
                                adLayout.setVisibility(View.GONE);
                            }
                            onBannerClosed();
                            break;
                        case 5:
                            // onLoadFailed already clears the pending show. The listener receives
                            // "load-time-out" as the failure message.
                            onLoadFailed(AdType.AD,"load-time-out");
                            clearPendingShow(AdType.AD);
                            break;
                        case 6:
                            onLoadFailed(AdType.Video,"load-time-out");
                            clearPendingShow(AdType.Video);
                            break;
                        case 8:
                            //插屏初始化超时
                            adType = AdType.Parse(msg.arg1);
                            adState = getState(adType);
                            adState.timedOut = true;
                            DebugLogger.logDetail("[Ad]" + getPlatform().GetName() + " > " + adType.name() + " 初始化超时");
                            setInitResult(adType,false);
                            AdDispatcher.getInstance().reportTimeout(getPlatform(),adPosition,adType.name() + " Init Timeout(30s)");
                            break;
                        case 9:
                            //Banner初始化超时
                            adType = AdType.Parse(msg.arg1);
                            adState = getState(adType);
                            adState.timedOut = true;
                            DebugLogger.logDetail("[Banner]" + getPlatform().GetName() + " > " + adType.name() + " 初始化超时");
                            setInitResult(adType,false);
                            AdDispatcher.getInstance().reportTimeout(getPlatform(),bannerPosition,adType.name() + " Init Timeout(30s)");
                            break;
                    }
                    super.handleMessage(msg);
                }
            };
        }
        return handler;
    }

    // 位置编号转换为Gravity值，默认底部居中
    protected int getGravity(int pos) {
        int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        switch(pos) {
            case 1:
                gravity = Gravity.TOP | Gravity.LEFT;
                break;
            case 2:
                gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                break;
            case 3:
                gravity = Gravity.TOP | Gravity.RIGHT;
                break;
            case 4:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case 5:
                // Case 5 continues into the shared break, so it ends at CENTER. Positions 6 and 8,
                // and unlisted values, keep the default of bottom centre.
                gravity = Gravity.CENTER;
            case 6:
            case 8:
            default:
                break;
            case 7:
                gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;
            case 9:
                gravity = Gravity.BOTTOM | Gravity.RIGHT;
        }

        return gravity;
    }
}
