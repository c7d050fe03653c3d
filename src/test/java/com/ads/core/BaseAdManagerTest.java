/*
 * Checks the rules BaseAdManager applies to every network, using an anonymous subclass that
 * answers no loads. The state of each ad type is checked, along with retry counting, the 30-second
 * init timeout and its status message, error reporting, banner gravity and AdType's code parsing.
 * Tests that post messages take a mark with received() first, so that they match only bodies sent
 * after it.
 */
package com.ads.core;

import android.os.Looper;

import com.adsdk.lib.core.ads.model.AdTypes.AdType;
import com.bradaNo.GameFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules of BaseAdManager that every network's ads rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAdManagerTest extends GameFixture {

    /**
     * A network whose loads never answer, so that only BaseAdManager's rules run.
     */
    private static BaseAdManager silentNetwork() {
        // Every type reports as enabled and the platform is Unity, whose name the expected
        // messages carry as "unity".
        return new BaseAdManager() {
            public boolean isVideoEnabled(AdType adType) {
                return true;
            }

            public AdNetwork getPlatform() {
                return AdNetwork.Unity;
            }

            public boolean isAdEnabled(AdType adType) {
                return true;
            }
        };
    }

    @Test
    public void stateKeepsTheFirstResultAndCountsFailuresUntilALoad() throws Exception {
        start();
        BaseAdManager network = silentNetwork();
        assertTrue(network.isLoadable(AdType.AD));
        // initAd marks AD as started, so the type is no longer loadable even before any result
        // arrives.
        network.initAd();
        assertFalse(network.isLoadable(AdType.AD));
        network.setInitResult(AdType.AD, false);
        // The second result is ignored: initResult keeps the false from the first call, and AD
        // stays unloadable.
        network.setInitResult(AdType.AD, true);
        assertFalse(network.getState(AdType.AD).initResult);
        assertFalse(network.isLoadable(AdType.AD));
        // State is kept per type, so these Video failures do not touch AD. isMaxRetries is false
        // before each of the three failures and true after the third, and one onAdLoaded clears
        // it.
        for (int failures = 0; failures < 3; failures++) {
            assertFalse(network.isMaxRetries(AdType.Video));
            network.onLoadFailed(AdType.Video, "no fill");
        }
        assertTrue(network.isMaxRetries(AdType.Video));
        network.onAdLoaded(AdType.Video, "unity");
        assertFalse(network.isMaxRetries(AdType.Video));
    }

    @Test
    public void initWithoutAnswerTimesOutAfter30Seconds() throws Exception {
        start();
        int from = received();
        BaseAdManager network = silentNetwork();
        network.showVideo(7);
        // The main looper is advanced 29 seconds and then 1 more, which pins the timeout at
        // exactly 30 seconds rather than any time before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(network.getState(AdType.Video).initDone);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(network.getState(AdType.Video).timedOut);
        assertFalse(network.getState(AdType.Video).initResult);
        // The expected body is the one AdDispatcher.reportStatus builds for status 3, at position
        // 7 from showVideo(7).
        awaitReceived(from, "{\"ad_status_log\":{\"status\":3,\"position\":7,\"network\":\"unity\"}}");
    }

    @Test
    public void errorCodeMinus1234IsNotReported() throws Exception {
        start();
        int from = received();
        BaseAdManager network = silentNetwork();
        // -1234 must never show up in any message after the mark, while code 5 with category
        // "load" is posted; for AD the body's ad_type is "full". run(300) leaves time for a late
        // message to show up before the absence is checked.
        network.reportAdError(AdType.AD, "unity", -1234);
        network.reportAdError(AdType.AD, "unity", 5, "load");
        awaitReceived(from, "{\"error_log\":{\"ad_name\":\"unity\",\"ad_type\":\"full\",\"error_code\":5,\"category\":\"load\"}}");
        run(300);
        assertFalse(since(from).contains("-1234"));
    }

    @Test
    public void gravityOfEachBannerPosition() {
        // The expected gravity for banner positions 0 to 10, indexed by position.
        int[] gravities = {81, 51, 49, 53, 19, 17, 81, 83, 81, 85, 81};
        for (int position = 0; position < gravities.length; position++) {
            assertEquals(gravities[position], silentNetwork().getGravity(position));
        }
    }

    @Test
    public void parseUndoesTheOffsetByOne() {
        // Codes are value + 1, so 0 and 4 lie outside AD, Video and Banner and give null.
        assertNull(AdType.Parse(0));
        assertEquals(AdType.AD, AdType.Parse(1));
        assertEquals(AdType.Video, AdType.Parse(2));
        assertEquals(AdType.Banner, AdType.Parse(3));
        assertNull(AdType.Parse(4));
    }
}
