/*
 * Checks RewardAdHelper's reward-video flow and RewardAdGate's limits. Heard records the callbacks
 * a caller gets as strings, so a whole run is compared in one assertion, such as "[shown,
 * closed:true]". One test passes an activity explicitly, another passes none and relies on an
 * attached one, and a third sets the ad source to return no ad. tearDown resets that setting, so
 * later tests get ads again.
 */
package com.special.answer.reward.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPositions;
import com.special.TestSupport;
import com.special.base.analytics.AnalyticsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Reward video through RewardAdHelper, AdManager, the GroMore stand-in, GroMoreYLHRewardAdapter and the GDT stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdHelperTest {

    /** Records what a caller hears. */
    static class Heard implements RewardAdListener {
        /**
         * Callback names in the order they arrive.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onAdFailed() {
            events.add("failed");
        }

        @Override
        public void onAdClosed(boolean success) {
            events.add("closed:" + success);
        }
    }

    @After
    public void tearDown() {
        com.qq.e.StandIn.setNoAd(false);
    }

    @Test
    public void showRewardAdPlaysAndRewards() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        AnalyticsManager.getInstance().clear();
        Heard heard = new Heard();

        // Scene 4 is passed as a byte, and the analytics event repeats it as scene=4.
        RewardAdHelper.showRewardAd(activity, heard, (byte) 4);

        TestSupport.waitFor(() -> heard.events.size() == 2);
        assertEquals("[shown, closed:true]", heard.events.toString());
        assertTrue(AnalyticsManager.getInstance().getRecentEvents().contains("reward_ad scene=4, result=rewarded"));
    }

    @Test
    public void showForPositionUsesAttachedActivityAndPreloadsNext() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity home = controller.get();
        // HomeActivity attaches on create and again on every new intent.
        RewardAdHelper.attach(home);
        RewardAdHelper.attachListener(home);
        RewardAdHelper.attach(home);
        RewardAdHelper.attachListener(home);
        Heard heard = new Heard();
        String posId = AdPositions.getRewardVideoPosId();

        // Passes no activity, so the ad plays on the activity attached above.
        RewardAdHelper.showRewardAdForPosition(null, posId, heard, (byte) 15, true);

        // Also waits for an ad to be ready at the same position again, which only the preload
        // after the show provides.
        TestSupport.waitFor(() -> heard.events.size() == 2 && AdManager.getInstance().isAdReady(posId, true));
        assertEquals("[shown, closed:true]", heard.events.toString());

        // Once the attached activity is gone a caller without an activity gets a failure.
        controller.pause().stop().destroy();
        Heard late = new Heard();
        RewardAdHelper.showRewardAd(null, late, (byte) 1);
        // The failure is reported synchronously: nothing is waited for before this assertion.
        assertEquals("[failed]", late.events.toString());
    }

    @Test
    public void noAdFails() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // The ad source returns no ad, so the caller hears only onAdFailed.
        com.qq.e.StandIn.setNoAd(true);
        Heard heard = new Heard();

        RewardAdHelper.showRewardAd(activity, heard, (byte) 2);

        TestSupport.waitFor(() -> !heard.events.isEmpty());
        assertEquals("[failed]", heard.events.toString());
    }

    @Test
    public void gateOpensEveryFifthAnswerOncePerMinute() {
        // Both 0 and 7 are refused before any reset.
        assertFalse(RewardAdGate.canShow(0));
        assertFalse(RewardAdGate.canShow(7));
        RewardAdGate.reset();
        // Even 10 is refused straight after reset, until MIN_INTERVAL_MS has passed on the main
        // looper's clock.
        assertFalse(RewardAdGate.canShow(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardAdGate.MIN_INTERVAL_MS));
        assertTrue(RewardAdGate.canShow(10));
        // A negative count is refused even once the interval has passed.
        assertFalse(RewardAdGate.canShow(-5));
    }
}
