/*
 * Robolectric tests of the GDT custom adapters as CustomAdnHost drives them. setUp maps the units
 * t_splash and t_native to adapter classes by name. Each test loads through GMRewardAd, GMSplashAd
 * or GMUnifiedNativeAd and waits for listener events collected in heard. It then checks their
 * order and the analytics lines the adapters record. com.qq.e.StandIn.setNoAd switches the source
 * off for the no-ad path and is reset after each test.
 */
package com.cmcm.ad.mediation.adapter.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.core.CustomAdnHost;
import com.cmcm.ad.AdPositions;
import com.special.TestSupport;
import com.special.base.analytics.AnalyticsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Each GDT custom adapter as GroMore drives it: made by class name, loaded, shown, told the bid result. */
@RunWith(RobolectricTestRunner.class)
public class GroMoreAdaptersTest {
    private FragmentActivity activity;
    /**
     * Filled by one test's listeners and read after its waits. JUnit makes a new instance per
     * test, so it starts empty.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        AnalyticsManager.getInstance().clear();
        // The adapter is named by class name. The third argument is the slot id that the
        // reported() checks below look for.
        CustomAdnHost.configure("t_splash", GroMoreYLHSplashAdapter.class.getName(), "gdt_splash", 1);
        CustomAdnHost.configure("t_native", GroMoreYLHNativeAdapter.class.getName(), "gdt_native", 1);
    }

    @After
    public void tearDown() {
        com.qq.e.StandIn.setNoAd(false);
    }

    /**
     * True when any recent event starts with the built line; startsWith allows further fields
     * after format.
     */
    private boolean reported(String slot, int action, int format) {
        String line = "cm_user_ad_infor slot_id=" + slot + ", action=" + action + ", format=" + format;
        for (String e : AnalyticsManager.getInstance().getRecentEvents()) {
            if (e.startsWith(line)) return true;
        }
        return false;
    }

    @Test
    public void rewardAdapterLoadsWinsBidAndPlays() {
        // Uses the app's reward position rather than a configured unit, and its reports come under
        // 7001234567890001.
        GMRewardAd ad = new GMRewardAd(activity, AdPositions.getRewardVideoPosId());
        ad.setRewardAdListener(new GMRewardedAdListener() {
            public void onRewardedAdShow() { heard.add("show"); }
            public void onRewardedAdShowFail(AdError error) { heard.add("fail"); }
            public void onRewardClick() { }
            public void onVideoComplete() { heard.add("complete"); }
            public void onRewardVerify(RewardItem item) { heard.add("reward:" + item.rewardVerify() + ":" + item.getAmount()); }
            public void onRewardedAdClosed() { heard.add("close"); }
        });
        // Reward amount 3 comes back in onRewardVerify as the float 3.0, as the expected list
        // below shows.
        ad.loadAd(new GMAdSlotRewardVideo.Builder().setRewardAmount(3).build(), new GMRewardedAdLoadCallback() {
            public void onRewardVideoAdLoad() { heard.add("loaded"); }
            public void onRewardVideoCached() { heard.add("cached"); }
            public void onRewardVideoLoadFail(AdError error) { heard.add("load_fail"); }
        });
        // Waits for cached rather than loaded, since isReady is checked right after.
        TestSupport.waitFor(() -> heard.contains("cached"));
        assertTrue(ad.isReady());
        // Loading alone already records an action 5 event for this slot.
        assertTrue(reported("7001234567890001", 5, 4));

        ad.showRewardAd(activity);
        TestSupport.waitFor(() -> heard.contains("close"));
        // Both load callbacks, then the show-side ones from show through close, in exactly this
        // order.
        assertEquals("[loaded, cached, show, reward:true:3.0, complete, close]", heard.toString());
        // Showing uses the ad up, so it reads as not ready afterwards.
        assertFalse(ad.isReady());
    }

    @Test
    public void splashAdapterShowsInContainer() {
        GMSplashAd splash = new GMSplashAd(activity, "t_splash");
        splash.setAdSplashListener(new GMSplashAd.Listener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdClicked() { heard.add("click"); }
            public void onAdDismiss() { heard.add("dismiss"); }
        });
        splash.loadAd(new GMAdSlotSplash.Builder().build(), new GMSplashAd.LoadCallback() {
            public void onSplashAdLoadSuccess() { heard.add("loaded"); }
            public void onSplashAdLoadFail(AdError error) { heard.add("fail:" + error.code); }
        });
        TestSupport.waitFor(() -> heard.contains("loaded"));
        assertTrue(reported("gdt_splash", 5, 1));

        FrameLayout container = new FrameLayout(activity);
        // The container already holds one child. After show and dismiss it must still hold exactly
        // one.
        container.addView(new View(activity));
        splash.showAd(container);
        TestSupport.waitFor(() -> heard.contains("dismiss"));
        assertEquals("[loaded, show, dismiss]", heard.toString());
        assertEquals(1, container.getChildCount());

        // A new GMSplashAd loads with the source switched off. heard is cleared so the expected
        // list holds only its answer.
        com.qq.e.StandIn.setNoAd(true);
        GMSplashAd none = new GMSplashAd(activity, "t_splash");
        heard.clear();
        none.loadAd(new GMAdSlotSplash.Builder().build(), new GMSplashAd.LoadCallback() {
            public void onSplashAdLoadSuccess() { heard.add("loaded"); }
            public void onSplashAdLoadFail(AdError error) { heard.add("fail:" + error.code); }
        });
        TestSupport.waitFor(() -> !heard.isEmpty());
        // The failure arrives only as onSplashAdLoadFail with code 5004; no show events follow.
        assertEquals("[fail:5004]", heard.toString());
        // The failed load is recorded with action 3 under the splash slot.
        assertTrue(reported("gdt_splash", 3, 1));
    }

    @Test
    public void nativeAdapterHandsBackAdsThatBindAndClick() {
        List<GMCustomNativeAd> ads = new ArrayList<>();
        new GMUnifiedNativeAd(activity, "t_native").loadAd(new GMAdSlotNative.Builder().build(),
                new GMUnifiedNativeAd.LoadCallback() {
                    public void onAdLoaded(List<GMCustomNativeAd> list) { ads.addAll(list); }
                    public void onAdLoadedFail(AdError error) { heard.add("fail"); }
                });
        TestSupport.waitFor(() -> !ads.isEmpty());
        GMCustomNativeAd ad = ads.get(0);
        // The list from the mediation API carries the adapter's own YLHNativeAd objects.
        assertTrue(ad instanceof YLHNativeAd);
        // Delta 0, so the bid price must be exactly 300.0.
        assertEquals(300.0, ad.getBiddingPrice(), 0);
        assertTrue(ad.getTitle().length() > 0);
        assertTrue(reported("gdt_native", 5, 3));

        ad.setListener(new GMCustomNativeAd.Listener() {
            public void onAdShow() { heard.add("show"); }
            public void onAdClick() { heard.add("click"); }
        });
        FrameLayout container = new FrameLayout(activity);
        View button = new View(activity);
        container.addView(button);
        // Registers button as the clickable view, so performClick below reaches the ad's listener.
        ad.registerViewForInteraction(container, Collections.singletonList(button));
        button.performClick();
        // One click yields show and then click, in that order.
        assertEquals("[show, click]", heard.toString());
        // The click is recorded with action 4 under the native slot.
        assertTrue(reported("gdt_native", 4, 3));
    }
}
