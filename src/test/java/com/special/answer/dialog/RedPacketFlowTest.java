/*
 * Tests the red-packet upgrade popup that a HomeActivity launch brings up, as well as the reward
 * and send-red-packet popups on a plain host. RedPacketManager is a process-wide singleton whose
 * close time and showing flags survive between tests, so every launch first resets them by
 * reflection. Each launch then starts the server, sets newbie protection to zero and waits for the
 * popup. claim taps one popup button, converts the amount the result dialog shows into fen and
 * closes that dialog. tearDown resets AppSettings and destroys any launched activity.
 */
package com.special.answer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;
import org.robolectric.RuntimeEnvironment;

import com.special.TestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.answer.AnswerLiveData;
import com.special.answer.answer.AnswerState;
import com.special.answer.redPacket.upgrade.RedPacketManager;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.base.analytics.AnalyticsManager;
import com.special.core.AppSettings;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.stub.server.GameServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RedPacketFlowTest {

    /**
     * Kept so that tearDown can destroy the launched activity. It stays null in tests that use
     * only a plain host.
     */
    private ActivityController<HomeActivity> controller;

    @After
    public void tearDown() {
        AppSettings.reset();
        // Stops RedPacketTimer's thread, which would otherwise pop the popup into later tests.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The popup manager is a process-wide singleton: earlier tests' closes must not hold this one back. */
    private static void freshPopupManager() throws Exception {
        for (String name : new String[]{"lastCloseTime", "showing", "avoidDialogShowing"}) {
            Field f = RedPacketManager.class.getDeclaredField(name);
            f.setAccessible(true);
            // Long fields get 0L and the others get false. The boxed value must match the field's
            // type, or Field.set throws IllegalArgumentException.
            f.set(RedPacketManager.getInstance(), f.getType() == long.class ? (Object) 0L : (Object) false);
        }
    }

    /** HomeActivity as launched; AnswerFragment's RedPacketTimer brings the popup about 5 s later. */
    private HomeActivity startAndAwaitPopup() throws Exception {
        freshPopupManager();
        GameServer.start();
        AppSettings.set("answer.newbie_protection_seconds", "0");
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        // Polls until some shown ReceiveRedPacketDialog is showing, which is about five seconds
        // after launch by the timer.
        TestSupport.waitFor(() -> popup() != null);
        return controller.get();
    }

    /**
     * Returns the first shown popup of this class that is still showing, or null when there is
     * none.
     */
    private static ReceiveRedPacketDialog popup() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ReceiveRedPacketDialog && d.isShowing()) {
                return (ReceiveRedPacketDialog) d;
            }
        }
        return null;
    }

    /** Claims through the popup and returns the amount the result dialog shows, after closing it. */
    private int claim(int button) {
        Popups.click(popup(), button);
        RedPacketResultDialog result = Popups.await(RedPacketResultDialog.class);
        // The amount text is in yuan with a trailing 元. Multiplying by 100 gives fen, so "0.56元"
        // becomes 56, and rounding absorbs float error in the product.
        int fen = Math.round(Float.parseFloat(Popups.text(result, R.id.tv_amount).replace("元", "")) * 100);
        Popups.click(result, R.id.tv_ok);
        return fen;
    }

    @Test
    public void upgradePopupWithTheAdPaysKind7AndUpdatesTheBalance() throws Exception {
        startAndAwaitPopup();
        int fen = claim(R.id.ll_receive_rp_video_btn);
        // The video button is expected to pay between 50 and 100 fen.
        assertTrue("kind 7 pays 50..100, got " + fen, fen >= 50 && fen <= 100);
        // The balance event's latest value must equal AnswerState's balance and must include the
        // amount just claimed.
        int balance = AnswerLiveData.balanceEvent.getValue().getAmount();
        assertEquals(balance, AnswerState.getInstance().balance);
        assertTrue(balance >= fen);
    }

    @Test
    public void secondTapWhileTheAdLoadsStartsNoSecondAd() throws Exception {
        startAndAwaitPopup();
        // Clears analytics so that only events from this test's taps are counted.
        AnalyticsManager.getInstance().clear();
        // The background and then the video button, before the first ad has loaded.
        popup().findViewById(R.id.view_receive_rp_parent).performClick();
        popup().findViewById(R.id.ll_receive_rp_video_btn).performClick();
        Popups.click(Popups.await(RedPacketResultDialog.class), R.id.tv_ok);
        // Counts events that start with RewardAdHelper.EVENT and contain result=rewarded.
        long ads = AnalyticsManager.getInstance().getRecentEvents().stream()
                .filter(e -> e.startsWith(RewardAdHelper.EVENT) && e.contains("result=rewarded")).count();
        assertEquals(1, ads);
    }

    @Test
    public void upgradePopupWithoutTheAdPaysKind6() throws Exception {
        startAndAwaitPopup();
        int fen = claim(R.id.tv_receive_rp_normal);
        // The plain button is expected to pay between 10 and 30 fen.
        assertTrue("kind 6 pays 10..30, got " + fen, fen >= 10 && fen <= 30);
    }

    @Test
    public void upgradePopupComesBackOnANewDayAfterTheDaysPacketsAreClaimed() throws Exception {
        // Puts the framework clock on real time so that the one-day jump below crosses a real
        // date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        AppSettings.set("answer.show_interval_seconds", "0");
        startAndAwaitPopup();
        // The day's packets but one are claimed; the popup's claim takes the last.
        int[] left = {-1};
        // Claims kind-6 rewards until the server reports exactly one left. left is reset to -1
        // before each call so that the wait passes only on the new response. For example, with 3
        // remaining the loop claims twice (3, then 2, then 1) and stops.
        while (left[0] != 1) {
            left[0] = -1;
            GameApi.getInstance().generalReward(6, 0, new NetCallback<GeneralRewardResponse>() {
                @Override
                public void onSuccess(GeneralRewardResponse response) {
                    left[0] = response.getRemainCt();
                }

                @Override
                public void onError(int code, String msg) {
                }
            });
            TestSupport.waitFor(() -> left[0] >= 0);
        }
        // The popup's claim takes the day's last packet.
        claim(R.id.tv_receive_rp_normal);
        // The first activity is destroyed before the server and the framework clock both move one
        // day ahead. A new launch must then bring the popup back.
        controller.pause().stop().destroy();
        GameServer.nextDay();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        startAndAwaitPopup();
    }

    @Test
    public void backKeyLeavesTheUpgradePopupToItsButtons() throws Exception {
        startAndAwaitPopup();
        ReceiveRedPacketDialog dialog = popup();
        // A back press must leave the popup showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void rewardPopupKeepsTheUpgradePopupAwayWhileShowing() throws Exception {
        freshPopupManager();
        AppCompatActivity host = Popups.host();
        new ReceiveRedPacketRewardDialog(host).show(30, -1, -1, null);
        // While the reward popup is showing, tryShow must refuse the upgrade popup.
        assertFalse(RedPacketManager.getInstance().tryShow(host));
        Popups.click(ShadowDialog.getLatestDialog(), R.id.iv_receive_rp_close);
        AppSettings.set("answer.red_packet_enabled", "false");
        // After the reward popup is closed and red_packet_enabled is set to false, tryShow is
        // expected to return true.
        assertTrue(RedPacketManager.getInstance().tryShow(host));
    }

    @Test
    public void sendRedPacketChainGoesRewardProgressFinished() {
        AppCompatActivity host = Popups.host();
        List<Integer> balances = new ArrayList<>();
        // Records every balance the event publishes, so that the wait below can look for 70, which
        // is 100 minus 30.
        AnswerLiveData.balanceEvent.observeForever(e -> balances.add(e.getAmount()));
        AnswerState.getInstance().balance = 100;
        // 1st: the video makes the send free; the progress popup follows.
        new RedPacketDialogHelper().show(host, -30, 5);
        Popups.click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        Dialog progress = Popups.await(BaseDialog.class);
        assertEquals(host.getString(R.string.games_task_progress_content, 1), Popups.text(progress, R.id.tv_content));
        Popups.click(progress, R.id.tv_confirm);
        // 2nd: sent from the balance.
        new RedPacketDialogHelper().show(host, -30, 5);
        // tv_cancel pays from the balance instead, taking 30 from 100 to leave 70.
        Popups.click(ShadowDialog.getLatestDialog(), R.id.tv_cancel);
        TestSupport.waitFor(() -> balances.contains(70));
        Popups.click(Popups.await(BaseDialog.class), R.id.iv_close);
        // 3rd reaches task_max_ct 3: the finished popup.
        new RedPacketDialogHelper().show(host, -30, 5);
        // The third send reaches the task maximum of 3, so the latest dialog's content becomes the
        // finished text.
        Popups.click(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        TestSupport.waitFor(() -> host.getString(R.string.games_task_finished_content)
                .equals(Popups.text(ShadowDialog.getLatestDialog(), R.id.tv_content)));
        // A positive amount starts nothing.
        Dialog last = ShadowDialog.getLatestDialog();
        // A positive amount opens no dialog, so the latest dialog is still the same object.
        new RedPacketDialogHelper().show(host, 30, 5);
        assertEquals(last, ShadowDialog.getLatestDialog());
    }
}
