/*
 * Covers the reward, envelope, red-packet, seven-day and video-continue dialogs on a plain
 * logged-in host. Every callback and ad listener appends a short string to one list, so each test
 * can assert the exact order of events. setUp zeroes ClickUtils' last-click time and clears
 * analytics, so click guards and event checks start fresh. tearDown resets RewardAdGate's last
 * shown time to -1 and clears StandIn's closed-early flag, so ad state from one test does not
 * reach the next.
 */
package com.special.answer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.special.TestSupport;
import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.reward.ad.RewardAdGate;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.reward.callback.RewardCallback;
import com.special.answer.reward.callback.RewardCallback2;
import com.special.base.analytics.AnalyticsManager;
import com.special.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {
    /**
     * Shared log of events in arrival order. JUnit builds a new test instance for each test, so
     * each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private AppCompatActivity host;

    /**
     * Logs closed, result with its flag, and skipped.
     */
    private final RewardCallback2 callback2 = new RewardCallback2() {
        public void onClosed() {
            calls.add("closed");
        }

        public void onResult(boolean ok) {
            calls.add("result " + ok);
        }

        public void onSkipped() {
            calls.add("skipped");
        }
    };
    private final RewardCallback callback = new RewardCallback() {
        public void onConfirm() {
            calls.add("confirm");
        }

        public void onCancel() {
            calls.add("cancel");
        }
    };
    /**
     * Logs failed, shown, and ad closed with its flag.
     */
    private final RewardAdListener adListener = new RewardAdListener() {
        public void onAdFailed() {
            calls.add("failed");
        }

        public void onAdShown() {
            calls.add("shown");
        }

        public void onAdClosed(boolean ok) {
            calls.add("ad closed " + ok);
        }
    };

    @Before
    public void setUp() {
        host = Popups.host();
        Popups.setStatic(ClickUtils.class, "sLastClickTime", 0L);
        AnalyticsManager.getInstance().clear();
    }

    @After
    public void tearDown() {
        Popups.setStatic(RewardAdGate.class, "lastShownTime", -1L);
        com.bytedance.msdk.StandIn.setClosedEarly(false);
    }

    /**
     * Shows the reward popup with amount 30 and the given type, then waits until it is the latest
     * showing dialog.
     */
    private Dialog reward(int type) {
        new ReceiveRedPacketRewardDialog(host).show(30, -1, type, callback2);
        return Popups.await(ReceiveRedPacketRewardDialog.class);
    }

    @Test
    public void rewardPopupCloseAndPlainClaimsCountStages() {
        Popups.click(reward(-1), R.id.iv_receive_rp_close);
        // Closing with the close icon reports only closed.
        assertEquals(Arrays.asList("closed"), calls);
        // Type 47 folds to stage 7: the third plain claim in a row opens the question-count red packet.
        Popups.click(reward(47), R.id.tv_receive_rp_normal);
        Popups.click(reward(47), R.id.tv_receive_rp_normal);
        // After two plain claims of stage 7 the question condition is 2.
        assertEquals(2, AnswerPrefs.getInstance().getQuestionCondition());
        Popups.click(reward(47), R.id.tv_receive_rp_normal);
        // The third claim in a row sets the condition to -2 and opens RedPackageDialog.
        assertEquals(-2, AnswerPrefs.getInstance().getQuestionCondition());
        Popups.await(RedPackageDialog.class);
        // Another stage breaks the run.
        Popups.click(reward(3), R.id.tv_receive_rp_normal);
        // A different type resets the condition to 0, and all five popups reported closed.
        assertEquals(0, AnswerPrefs.getInstance().getQuestionCondition());
        assertEquals(Arrays.asList("closed", "closed", "closed", "closed", "closed"), calls);
    }

    @Test
    public void rewardPopupVideoClaimGrantsThePointsOfItsType() {
        Popups.click(reward(10), R.id.ll_receive_rp_video_btn);
        // The type-10 video claim reports result true and skipped and logs a reward_points event
        // with points 46 and source 300. The gate then refuses type 10.
        TestSupport.waitFor(() -> calls.contains("result true"));
        assertTrue(calls.contains("skipped"));
        assertTrue(AnalyticsManager.getInstance().getRecentEvents().contains("reward_points points=46, source=300"));
        assertFalse(RewardAdGate.canShow(10));
        // Type 1 never plays an ad.
        calls.clear();
        Popups.click(reward(1), R.id.ll_receive_rp_video_btn);
        // Type 1 reports result false and then skipped.
        assertEquals(Arrays.asList("result false", "skipped"), calls);
    }

    @Test
    public void envelopeFlowPaysThenDoubles() {
        // Holds the flag as 1 or 0 and the balance; -1 means the callback has not run yet.
        int[] closed = {-1, -1};
        new RewardFlowHelper().show(host, (ok, balance) -> {
            closed[0] = ok ? 1 : 0;
            closed[1] = balance;
        });
        // Tapping the envelope content plays the ad, after which the doubling dialog appears with
        // its double button.
        Popups.click(Popups.await(RandomEnvelopeDialog.class), R.id.popup_layout_common);
        DoubleRewardDialog doubling = Popups.await(DoubleRewardDialog.class);
        assertEquals("领取翻倍奖励", Popups.text(doubling, R.id.tv_double));
        Popups.click(doubling, R.id.tv_double);
        TestSupport.waitFor(() -> closed[0] == 1);
        assertTrue(closed[1] > 0);
    }

    @Test
    public void videoClosedBeforeItsEndGrantsNothing() {
        // StandIn's flag makes the ad close before its end. The claim then reports result false
        // and no reward_points event is logged.
        com.bytedance.msdk.StandIn.setClosedEarly(true);
        Popups.click(reward(10), R.id.ll_receive_rp_video_btn);
        TestSupport.waitFor(() -> calls.contains("result false"));
        assertFalse(AnalyticsManager.getInstance().getRecentEvents().toString().contains("reward_points"));
        // The envelope flow ends failed, with no reward requested and no doubling offered.
        int[] closed = {-1, -1};
        new RewardFlowHelper().show(host, (ok, balance) -> {
            closed[0] = ok ? 1 : 0;
            closed[1] = balance;
        });
        Popups.click(Popups.await(RandomEnvelopeDialog.class), R.id.popup_layout_common);
        // The envelope flow then calls back with false and a balance of 0.
        TestSupport.waitFor(() -> closed[0] == 0);
        assertEquals(0, closed[1]);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DoubleRewardDialog);
    }

    @Test
    public void redPacketPopupsStartAtMostTwoAds() {
        new RandomEnvelopeDialog(host).show(adListener);
        // Each popup is tapped three times: the first two taps give shown and ad closed true, and
        // the third gives failed.
        tapContent(Popups.await(RandomEnvelopeDialog.class), 3);
        new RedPackageDialog(host).show(1, 1.5f, adListener);
        Dialog amount = Popups.await(RedPackageDialog.class);
        assertEquals("1.5元", Popups.text(amount, R.id.tv_amount));
        tapContent(amount, 3);
        new RandomRedPackageDialog(host).setTitle("t").show(adListener);
        tapContent(Popups.await(RandomRedPackageDialog.class), 3);
        // The expected log is that five-event run repeated once for each of the three popups.
        List<String> once = Arrays.asList("shown", "ad closed true", "shown", "ad closed true", "failed");
        List<String> all = new ArrayList<>(once);
        all.addAll(once);
        all.addAll(once);
        assertEquals(all, calls);
    }

    /** Taps the content n times, 1.6 s apart, plus a tap within the 1.5 s window that is dropped. */
    private void tapContent(Dialog dialog, int n) {
        for (int i = 0; i < n; i++) {
            int before = calls.size();
            Popups.click(dialog, R.id.popup_layout_common);
            // Waits for a new event that is not shown, so that after an ad's shown the loop also
            // waits for its close.
            TestSupport.waitFor(() -> calls.size() > before && !calls.get(calls.size() - 1).equals("shown"));
            // On the first round only, an immediate second tap must add no event.
            if (i == 0) {
                int size = calls.size();
                Popups.click(dialog, R.id.popup_layout_common);
                assertEquals(size, calls.size());
            }
            // Moves both the framework clock and real time forward 1.6 s, past the 1.5 s window,
            // so that the next tap is accepted by either clock.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1600));
            sleep(1600);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt is rethrown as an AssertionError so that it fails the test.
            throw new AssertionError(e);
        }
    }

    @Test
    public void sevenDayDialogs() {
        // The sign-up dialog shows the count of 4; tapping start confirms and closes it.
        new SevenSignUpDialog(host).showSignUp(4, callback);
        Dialog signUp = Popups.await(SevenSignUpDialog.class);
        assertEquals("今日已答对4题", Popups.text(signUp, R.id.tv_right));
        Popups.click(signUp, R.id.tv_start);
        assertFalse(signUp.isShowing());
        // The amount 150 is shown as 1.5 yuan, so it is given in hundredths.
        new SevenSucDialog(host).showResult(2, 150, 1, callback);
        Dialog suc = Popups.await(SevenSucDialog.class);
        assertEquals("1.5元现金奖励", Popups.text(suc, R.id.des));
        Popups.click(suc, R.id.iv_close);
        // With 10 needed and 4 answered, the withdraw button toasts that 6 more are needed and
        // leaves the dialog open.
        new SevenWithdrawDialog(host).showWithdraw(2, 10, 4, callback);
        Dialog withdraw = Popups.await(SevenWithdrawDialog.class);
        Popups.click(withdraw, R.id.tv_withdraw);
        assertEquals("还需答对6题才能提现", ShadowToast.getTextOfLatestToast());
        assertTrue(withdraw.isShowing());
        Popups.click(withdraw, R.id.iv_close);
        // The log holds confirm from sign-up, cancel from the result close and cancel from the
        // withdraw close.
        assertEquals(Arrays.asList("confirm", "cancel", "cancel"), calls);
        assertFalse(withdraw.isShowing());
    }

    @Test
    public void videoContinueDialogNextAndEnd() {
        new VideoContinueDialog(host).showWithCallback(5, callback2);
        // tv_next adds no event.
        Popups.click(Popups.await(VideoContinueDialog.class), R.id.tv_next);
        new VideoContinueDialog(host).showWithCallback(5, callback2);
        Dialog end = Popups.await(VideoContinueDialog.class);
        // btn_reward_end closes the dialog and reports closed once.
        Popups.click(end, R.id.btn_reward_end);
        assertFalse(end.isShowing());
        assertEquals(Arrays.asList("closed"), calls);
    }
}
