/*
 * Drives the game-facing UnityApiAbsorb calls on a GameFixture game. It checks what they produce:
 * result messages, dialogs, toasts, logged callback lines and the JSON bodies posted to the
 * server. Tests that change UnityApiAbsorb's static fields restore them in finally blocks, because
 * the other tests share those statics. Tests that check posted bodies take a mark with received()
 * first, so the awaited body must come after it.
 */
package com.bradaNo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.FrameLayout;

import com.adsdk.lib.core.ads.AdManager;
import com.adsdk.lib.core.ads.dispatch.AdDispatcher;
import com.adsdk.lib.core.ads.model.AdTypes.AdType;
import com.ads.core.AdNetwork;
import com.ads.core.AdNetworkRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Videos, interstitials and banners as the game asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest extends GameFixture {

    @Test
    public void rewardedVideoPaysOnceAndTheNextLoads() throws Exception {
        final Activity activity = start();
        // Three ways of asking for a rewarded video at position 1: showVideo, showAd and
        // newShowAd(1, 3). Each one must pay the game exactly once.
        Runnable[] calls = {
                new Runnable() {
                    public void run() {
                        UnityApiAbsorb.showVideo(activity, "1");
                    }
                },
                new Runnable() {
                    public void run() {
                        UnityApiAbsorb.showAd(activity, "1");
                    }
                },
                new Runnable() {
                    public void run() {
                        UnityApiAbsorb.newShowAd(1, 3);
                    }
                }};
        for (Runnable call : calls) {
            // mark is the printed length before the call, so the count below covers only this
            // call's output.
            int mark = printed().length();
            nextAdCall();
            call.run();
            run(1100);
            // While the shown video is up, no video is ready; a new one is ready only after Close
            // and a further 1.1 s, as the check after the loop shows.
            assertFalse(UnityApiAbsorb.checkVideoIsReadyToPlay());
            find(ShadowDialog.getLatestDialog(), "Close").performClick();
            assertEquals(1, count(printed().substring(mark), "UnitySendMessage GameManager.handleResult(1)"));
        }
        run(1100);
        assertTrue(UnityApiAbsorb.checkVideoIsReadyToPlay());
    }

    @Test
    public void videoWithinNextShowTimeIsRefused() throws Exception {
        Activity activity = start();
        int from = received();
        // The next show time is 60 and the last video started now, so this request falls inside
        // the wait. It is refused with a toast and no dialog, and a status 2 message is posted for
        // position 1.
        UnityApiAbsorb.video_next_show_time = 60;
        UnityApiAbsorb.videoStartTime = System.currentTimeMillis();
        try {
            nextAdCall();
            UnityApiAbsorb.showVideo(activity, "1");
            run(100);
        } finally {
            UnityApiAbsorb.video_next_show_time = 0;
        }
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // The body has no network key: reportStatus passes a null network, and JSONObject.put
        // drops a key whose value is null.
        awaitReceived(from, "{\"ad_status_log\":{\"status\":2,\"position\":1}}");
    }

    @Test
    public void interstitialShowsThenCoolsDown() throws Exception {
        Activity activity = start();
        UnityApiAbsorb.isHasShowAd = false;
        long started = UnityApiAbsorb.game_startTimeStamp;
        // evaluate_Delays 60 turns AdFrequencyGate on, and the game started just now, so the first
        // showFullAd is held back and no dialog appears.
        UnityApiAbsorb.evaluate_Delays = 60;
        try {
            UnityApiAbsorb.game_startTimeStamp = System.currentTimeMillis();
            nextAdCall();
            UnityApiAbsorb.showFullAd(activity, "0");
            run(1100);
            assertNull(ShadowDialog.getLatestDialog());
            // Moving the start 61 s into the past clears the 60-second delay, so the second call
            // shows an interstitial.
            UnityApiAbsorb.game_startTimeStamp = System.currentTimeMillis() - 61000;
            nextAdCall();
            UnityApiAbsorb.showFullAd(activity, "0");
            run(1100);
        } finally {
            UnityApiAbsorb.evaluate_Delays = 0;
            UnityApiAbsorb.game_startTimeStamp = started;
        }
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        find(ad, "Close").performClick();
        // Once an interstitial has been closed, isHasShowAd is true. The third call shows no new
        // dialog, because the latest one is still the same, and posts status 2 for position 0.
        assertTrue(UnityApiAbsorb.isHasShowAd);
        int from = received();
        nextAdCall();
        UnityApiAbsorb.showFullAd(activity, "0");
        run(1100);
        assertSame(ad, ShadowDialog.getLatestDialog());
        awaitReceived(from, "{\"ad_status_log\":{\"status\":2,\"position\":0}}");
    }

    @Test
    public void vipGetsNoInterstitialOrBanner() throws Exception {
        Activity activity = start();
        UnityApiAbsorb.isHasShowAd = false;
        // With setVip both the interstitial and the banner are blocked: no dialog appears and no
        // ShowAd- or ShowBanner- lines are logged.
        UnityApiAbsorb.setVip();
        try {
            nextAdCall();
            UnityApiAbsorb.showFullAd(activity, "0");
            nextAdCall();
            UnityApiAbsorb.showBanner(activity, "2");
            run(1100);
        } finally {
            UnityApiAbsorb.isVip = false;
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, logged("Logger", "ShowAd-"));
        assertEquals(0, logged("Logger", "ShowBanner-"));
    }

    @Test
    public void slotRulesAnswerNoDataAndLimit() throws Exception {
        Activity activity = start();
        int from = received();
        UnityApiAbsorb.showAd(activity, "3", "");
        // Position 3 gets onNoData with type 0, AD's value. Position 9 has no ad from the server,
        // so status 1 is posted for it.
        assertEquals(1, logged("Logger", "nodata ---> 0"));
        UnityApiAbsorb.showAd(activity, "9", "");
        awaitReceived(from, "{\"ad_status_log\":{\"status\":1,\"position\":9}}");
        // Position 4 is played once if it has not been shown yet, so its show count is at least 1
        // before the request that must get onLimit with type 1 and no toast.
        if (AdDispatcher.getInstance().getShowCount(4) == 0) {
            playVideo("4", false);
        }
        UnityApiAbsorb.showAd(activity, "4", "");
        run(50);
        assertEquals(1, logged("Logger", "OnLimit ---> 1"));
        assertNull(ShadowToast.getLatestToast());
        // With shareCount 0, the same request gives the "please try later!" toast instead;
        // shareCount is set back to 1 afterwards.
        UnityApiAbsorb.shareCount = 0;
        try {
            UnityApiAbsorb.showAd(activity, "4", "");
            run(50);
        } finally {
            UnityApiAbsorb.shareCount = 1;
        }
        assertEquals("please try later!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void negativePriorityPlaysRewardedInterstitial() throws Exception {
        Activity activity = start();
        UnityApiAbsorb.isHasShowAd = false;
        long before = UnityApiAbsorb.rewardAdStartTime;
        nextAdCall();
        // Position 5 is a slot with a negative priority, so it plays as a rewarded interstitial:
        // the dispatcher's rewarded flag is set and rewardAdStartTime moves forward.
        UnityApiAbsorb.showFullAd(activity, "5");
        run(1100);
        assertTrue(AdDispatcher.getInstance().rewarded);
        assertTrue(UnityApiAbsorb.rewardAdStartTime > before);
        find(ShadowDialog.getLatestDialog(), "Close").performClick();
    }

    @Test
    public void bannerShowsHidesAndComesBack() throws Exception {
        Activity activity = start();
        nextAdCall();
        UnityApiAbsorb.showBanner(activity, "2");
        run(1100);
        // The banner is found by its "Ad" text inside the decor view. Its parent overlay is what
        // gets hidden and shown.
        View banner = find(AdManager.getActivity().getWindow().getDecorView(), "Ad");
        FrameLayout overlay = (FrameLayout) banner.getParent();
        // Gravity 49 for position 2, the same value the gravity table in BaseAdManagerTest expects
        // at that index.
        assertEquals(49, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        UnityApiAbsorb.closeBannerAd(activity);
        run(50);
        // closeBannerAd hides the overlay rather than removing it, and a second showBanner makes
        // it visible again within 50 ms.
        assertEquals(View.GONE, overlay.getVisibility());
        nextAdCall();
        UnityApiAbsorb.showBanner(activity, "2");
        run(50);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void failedLoadsReachTheGameThenTheSlotFallsBack() throws Exception {
        start();
        ConnectivityManager manager = (ConnectivityManager) AdManager.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        int from = received();
        // With no active network every video load fails. Each failure reaches the game as onFail
        // for type 1, and the count rises to 1, 2 and 3 across the loop.
        connectivity.setActiveNetworkInfo(null);
        try {
            playVideo("1", false);
            for (int failures = 1; failures <= 3; failures++) {
                run(1100);
                assertEquals(failures, logged("Logger", "fail ---> 1"));
                nextAdCall();
                UnityApiAbsorb.showVideo(AdManager.getActivity(), "1");
            }
            run(50);
            // After three failures Unity has hit its retry cap for Video. The next request gets
            // onNoData for type 1, and an error_log body with code 2 and an empty category is
            // posted.
            assertTrue(AdNetworkRegistry.forNetwork(AdNetwork.Unity).isMaxRetries(AdType.Video));
            assertEquals(1, logged("Logger", "nodata ---> 1"));
            awaitReceived(from, "{\"error_log\":{\"ad_name\":\"unity\",\"ad_type\":\"video\",\"error_code\":2,\"category\":\"\"}}");
        } finally {
            // The network is restored and startRequests loads ads again, so the tests that follow
            // start with ads available.
            connectivity.setActiveNetworkInfo(network);
            AdDispatcher.getInstance().startRequests();
        }
    }
}
