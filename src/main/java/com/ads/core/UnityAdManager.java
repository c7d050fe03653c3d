/*
 * Drives Unity Ads on top of the per-type AdState kept by BaseAdManager. The init methods start a
 * load for the AD, Video or Banner placement, each placement named by its AdType constant. One
 * shared adsListener maps every Unity callback back with AdType.valueOf and turns it into
 * BaseAdManager's loaded, failed, shown, clicked and closed handling plus the reports. The show
 * methods display an ad only when its state has both initDone and initResult set; otherwise they
 * flag pendingShow.
 */
package com.ads.core;

import android.view.View;
import android.widget.FrameLayout;

import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.core.ads.model.AdTypes.AdType;
import com.unity3d.ads.UnityAds;

/**
 * The Unity Ads network. Placements are the AdType names; every report names the network, so
 * that BaseAdManager's start-time keys match.
 */
public class UnityAdManager extends BaseAdManager {

    /**
     * Created by initBanner; onLoaded and showBanner add it to the layout from getAdLayout.
     */
    private View bannerView = null;

    private final UnityAds.Listener adsListener = new UnityAds.Listener() {
        @Override
        public void onLoaded(String placement) {
            AdType adType = AdType.valueOf(placement);
            if (adType == AdType.Banner) {
                // The banner is attached before onAdLoaded runs, and its show is reported right
                // after, because a loaded banner is on screen at once.
                attachBanner();
            }
            onAdLoaded(adType, getPlatform().GetName());
            if (adType == AdType.Banner) {
                reportAdShow(adType, getPlatform().GetName());
            }
        }

        /**
         * The failed result is recorded, then cleared so that the next request loads again and
         * failures can add up to isMaxRetries.
         */
        @Override
        public void onFailed(String placement, int code, String message) {
            AdType adType = AdType.valueOf(placement);
            // The numeric code goes into the error report; the text message goes to onLoadFailed.
            reportAdError(adType, getPlatform().GetName(), code);
            onLoadFailed(adType, message);
            clearResult(adType);
        }

        /**
         * A shown ad is used up, so its result is cleared and the next one can load.
         */
        @Override
        public void onShown(String placement) {
            AdType adType = AdType.valueOf(placement);
            onAdStart(adType);
            if (adType == AdType.Video) {
                // Video placements report onVideoOpened; AD and Banner report onAdOpened.
                onVideoOpened(adType);
            } else {
                onAdOpened(adType);
            }
            reportAdShow(adType, getPlatform().GetName());
            clearResult(adType);
        }

        @Override
        public void onClicked(String placement) {
            reportAdClick(AdType.valueOf(placement), getPlatform().GetName());
        }

        @Override
        public void onClosed(String placement) {
            AdType adType = AdType.valueOf(placement);
            onAdClosed(adType, getPlatform().GetName());
            onAdHidden(adType);
            // After any close, the dispatcher is asked to request ads again if autoLoadAds is on.
            AdNetworkRegistry.refresh();
        }
    };

    @Override
    public boolean isVideoEnabled(AdType adType) {
        // Only the Video type counts as video here; AD and Banner do not.
        return adType == AdType.Video;
    }

    @Override
    public AdNetwork getPlatform() {
        return AdNetwork.Unity;
    }

    @Override
    public boolean isAdEnabled(AdType adType) {
        return true;
    }

    @Override
    public void initAd() {
        super.initAd();
        UnityAds.load(AdManager.getActivity(), AdType.AD.name(), adsListener);
    }

    @Override
    public void initVideo() {
        super.initVideo();
        UnityAds.load(AdManager.getActivity(), AdType.Video.name(), adsListener);
    }

    @Override
    public void initBanner() {
        super.initBanner();
        // The view is created before the load so that onLoaded has a view to attach.
        bannerView = UnityAds.createBanner(AdManager.getActivity(), AdType.Banner.name(), adsListener);
        UnityAds.load(AdManager.getActivity(), AdType.Banner.name(), adsListener);
    }

    @Override
    public void showAd(int position) {
        super.showAd(position);
        show(AdType.AD);
    }

    @Override
    public void showVideo(int position) {
        super.showVideo(position);
        show(AdType.Video);
    }

    @Override
    public void showBanner(int position) {
        super.showBanner(position);
        // A loaded banner is attached only if it has no parent yet, so a banner already in the
        // layout is left alone; an unloaded one loads again when isLoadable allows, and onLoaded
        // then attaches it.
        if (isLoaded(AdType.Banner)) {
            if (bannerView.getParent() == null) {
                attachBanner();
            }
        } else if (isLoadable(AdType.Banner)) {
            initBanner();
        }
    }

    /**
     * Shows a loaded ad at once; otherwise onAdLoaded shows it when the load ends.
     */
    private void show(AdType adType) {
        if (isLoaded(adType)) {
            UnityAds.show(AdManager.getActivity(), adType.name(), adsListener);
        } else {
            // Example: showVideo called before the video load ends sets pendingShow on the Video
            // state instead of calling UnityAds.show.
            getState(adType).pendingShow = true;
        }
    }

    private boolean isLoaded(AdType adType) {
        AdState state = getState(adType);
        // initDone alone only means a load ended; initResult must also be true, so a failed load
        // is never shown.
        return state.initDone && state.initResult;
    }

    private void attachBanner() {
        // Placement comes from the base class's bannerPosition, mapped to a gravity by getGravity;
        // the view wraps its content.
        getAdLayout().addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, getGravity(bannerPosition)));
    }

    private void clearResult(AdType adType) {
        AdState state = getState(adType);
        // Both flags drop to false, so isLoaded is false and show defers until a new load
        // completes.
        state.initDone = false;
        state.initResult = false;
    }
}
