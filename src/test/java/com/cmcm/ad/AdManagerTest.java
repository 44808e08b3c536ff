/*
 * Robolectric tests of AdManager's reward-video preload on posId. Each test first runs one preload
 * and consume so the position starts with no ready ad. It then switches ad SDKs off with setNoAd
 * to choose which source answers. Result keeps the last FullScreenLoadCallback event, and
 * preload() blocks with TestSupport.waitFor until one arrives. tearDown restores the static
 * switches and AdConfig.thirdShowTimeout, which would otherwise carry into the next test.
 */
package com.cmcm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.ad.core.AdConfig;
import com.cmcm.ad.core.fullscreen.api.FullScreenAdApi;
import com.cmcm.ad.core.fullscreen.api.FullScreenLoadCallback;
import com.cmcm.ad.waterfall.config.WaterfallConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.special.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Preload and readiness: AdManager → FullScreenVideoManager → FullScreenVideoLogic → FullScreenLoader. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final String posId = AdPositions.getRewardVideoPosId();
    private FragmentActivity activity;

    /** What one preload answered. */
    static class Result implements FullScreenLoadCallback {
        /**
         * Which callback fired: "failed", "loaded" or "cached". It stays null until one does, and
         * preload() waits on that.
         */
        String how;
        FullScreenAdApi ad;
        int code;

        @Override
        public void onLoadFailed(int errorCode, String detail) {
            how = "failed";
            code = errorCode;
        }

        @Override
        public void onAdLoaded(FullScreenAdApi ad) {
            how = "loaded";
            this.ad = ad;
        }

        @Override
        public void onAdCached(FullScreenAdApi ad) {
            how = "cached";
            this.ad = ad;
        }
    }

    /**
     * Sets the waterfall config for posId before every test, with ad type 2.
     */
    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        // As RedPacketConditionChecker sets it before asking.
        new WaterfallConfig.Builder().setAdType(2).setPosId(posId).apply();
    }

    @After
    public void tearDown() {
        com.bytedance.msdk.StandIn.setNoAd(false);
        KsAdSDK.setNoAd(false);
        TTAdSdk.setNoAd(false);
        // Restores the default that one test sets to zero: 30 × 60 × 1000 = 1,800,000 ms.
        AdConfig.thirdShowTimeout = 30 * 60 * 1000L;
    }

    private Result preload() {
        Result r = new Result();
        AdManager.getInstance().preload(activity, posId, 1, r);
        // Blocks until a callback sets how, so callers can assert on the result straight away.
        TestSupport.waitFor(() -> r.how != null);
        return r;
    }

    /** A reward video on the position uses up its preloaded ad. */
    private void consume() {
        // An array so the anonymous listener can set it. Either onFailed or onClosed ends the
        // wait.
        boolean[] closed = {false};
        AdManager.getInstance().showRewardVideo(activity, posId, new AdManager.RewardVideoListener() {
            @Override
            public void onShown() {
            }

            @Override
            public void onFailed(int code, String msg) {
                closed[0] = true;
            }

            @Override
            public void onClosed(boolean rewarded) {
                closed[0] = true;
            }
        });
        TestSupport.waitFor(() -> closed[0]);
        // The position must be empty afterwards, so the next preload has to load anew rather than
        // answer from cache.
        assertFalse(AdManager.getInstance().isAdReady(posId, false));
    }

    @Test
    public void preloadHandsBackGroMoreAdThenCachedOne() {
        // Leaves posId with no ready ad, whatever earlier tests loaded.
        preload();
        consume();

        Result first = preload();
        assertEquals("loaded", first.how);
        assertEquals(6, first.ad.getAdType());
        assertTrue(AdManager.getInstance().isAdReady(posId, true));

        // A second preload while an ad is still ready answers onAdCached instead of loading again.
        Result again = preload();
        assertEquals("cached", again.how);
        // Reference equality: the cached answer must be the very object from the first load.
        assertTrue(first.ad == again.ad);
    }

    @Test
    public void secondPreloadWhileLoadingIsRefused() {
        preload();
        consume();
        Result first = new Result();
        AdManager.getInstance().preload(activity, posId, 1, first);
        // No wait between the two calls. The second one arrives while the first is loading and is
        // refused at once, so its failure is checked before any wait.
        Result second = new Result();
        AdManager.getInstance().preload(activity, posId, 1, second);
        assertEquals("failed", second.how);
        assertEquals(10004, second.code);
        // The refused call does not stop the first load, which still completes.
        TestSupport.waitFor(() -> first.how != null);
        assertEquals("loaded", first.how);
    }

    @Test
    public void fallsBackToKuaishouThenThirdWhoseReadinessExpires() {
        preload();
        consume();
        // With the first source switched off, preload falls back to the next one. Each later stage
        // switches off one more SDK.
        com.bytedance.msdk.StandIn.setNoAd(true);
        Result ks = preload();
        assertEquals(7, ks.ad.getAdType());
        assertTrue(AdManager.getInstance().isAdReady(posId, false));

        consume();
        KsAdSDK.setNoAd(true);
        Result third = preload();
        assertEquals(3, third.ad.getAdType());
        assertEquals(1, third.ad.getPriority());
        assertTrue(AdManager.getInstance().isAdReady(posId, true));
        // With the timeout at 0, the ad that read as ready just above now reads as not ready for
        // isAdReady(posId, false).
        AdConfig.thirdShowTimeout = 0;
        assertFalse(AdManager.getInstance().isAdReady(posId, false));

        // All three sources are switched off, so preload can only fail, here with code 10002.
        TTAdSdk.setNoAd(true);
        Result none = preload();
        assertEquals("failed", none.how);
        assertEquals(10002, none.code);
    }
}
