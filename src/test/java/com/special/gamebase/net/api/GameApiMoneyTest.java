/*
 * Covers GameApi's money calls against GameServer: withdrawals, answer red packets, general
 * rewards and the rain, sending packets, turntable, scratch card, debris with the seven-day task,
 * and calls whose replies are not read. Each test logs in a new user with zero balance, earns
 * through one endpoint and checks the total through another, so one assertion often spans several
 * calls. Refusals are checked by their exact ret through reply.
 */
package com.special.gamebase.net.api;

import static com.special.gamebase.net.api.Calls.ok;
import static com.special.gamebase.net.api.Calls.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.special.gamebase.net.model.answer.AnswerRedPackageResponse;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;
import com.special.gamebase.net.model.answer.OfflineRedResponse;
import com.special.gamebase.net.model.answer.SendRedPacketResponse;
import com.special.gamebase.net.model.answer.SevenDayWithdrawTaskResponse;
import com.special.gamebase.net.model.answer.SignInBeanResponse;
import com.special.gamebase.net.model.money.DailyWithdrawResponse;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.net.model.money.LuckTurntableResponse;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.gamebase.net.model.money.WithdrawResponse;
import com.special.gamebase.net.model.scratch.ScratchCardReportResponse;
import com.special.gamebase.net.model.withdraw.WithdrawInfo;
import com.special.gamebase.net.model.withdraw.WithdrawListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameApiMoneyTest {

    @Test
    public void withdrawListAndWithdrawCheckBalanceAndLevel() {
        GameApi api = Calls.login();
        WithdrawListResponse list = ok(api::getWithdrawList);
        // A new user is at level 0, and the first item is level 1 with status 0 and no progress.
        assertEquals(0, list.getUser().getCur_level());
        WithdrawInfo first = list.getWithdraw_info_list().get(0);
        assertEquals(1, first.getWithdraw_level());
        assertEquals(0, first.getStatus());
        assertEquals(0f, first.getProgress_info().getRatio(), 0f);

        // Nothing earned yet: refused for want of balance.
        reply(7002001, (ApiCallback<WithdrawResponse> cb) -> api.withdraw(first.getMoney(), 1, 1, 0, cb));

        for (int i = 0; i < 5; i++) { // the right answers the item needs
            // Each pass reports question 1 as right, with no reset and no double.
            ok((ApiCallback<AnswerReportResponse> cb) -> api.answerReport("1", "1", "0", "0", 1, cb));
        }
        // The reward adds to the balance; its reply gives the total just before the withdrawal.
        int balance = ok((ApiCallback<GeneralRewardResponse> cb) -> api.generalReward(7, 0, cb)).getBalance();
        WithdrawResponse done = ok((ApiCallback<WithdrawResponse> cb) -> api.withdraw(first.getMoney(), 1, 1, 0, cb));
        assertEquals(first.getMoney(), done.getMoney());
        WithdrawListResponse after = ok(api::getWithdrawList);
        assertEquals(1, after.getUser().getCur_level());
        assertEquals(1, after.getWithdraw_info_list().get(0).getStatus());
        // The withdrawal takes exactly the item's money from the balance and raises the level to
        // 1.
        assertEquals(balance - first.getMoney(), ok(api::getUserInfo).getDataBean().getAccountBean().getBalance());

        // The same item a second time gets 7002003, and an amount of 500 with 3 in place of the
        // third argument gets 7002002.
        reply(7002003, (ApiCallback<WithdrawResponse> cb) -> api.withdraw(first.getMoney(), 1, 1, 0, cb));
        reply(7002002, (ApiCallback<WithdrawResponse> cb) -> api.withdraw(500, 1, 3, 0, cb));
    }

    @Test
    public void answerRedPacketPaysThenDoublesOnce() {
        GameApi api = Calls.login();
        // Argument 0 claims the packet; with a zero starting balance the balance equals the
        // amount.
        AnswerRedPackageResponse packet = ok((ApiCallback<AnswerRedPackageResponse> cb) -> api.answerRedPacket(0, cb));
        assertTrue(packet.getRand_amount() > 0);
        assertEquals(packet.getRand_amount(), packet.getBalance());
        AnswerRedPackageResponse doubled = ok((ApiCallback<AnswerRedPackageResponse> cb) -> api.answerRedPacket(1, cb));
        // Argument 1 pays the amount again, doubling the balance; a second double is refused with
        // 7001003.
        assertEquals(packet.getRand_amount() * 2, doubled.getBalance());
        reply(7001003, (ApiCallback<AnswerRedPackageResponse> cb) -> api.answerRedPacket(1, cb));
    }

    @Test
    public void generalRewardCountsDownAndItsDoubleAndTheRain() {
        GameApi api = Calls.login();
        GeneralRewardResponse reward = ok((ApiCallback<GeneralRewardResponse> cb) -> api.generalReward(7, 0, cb));
        // The first reward of type 7 leaves 19 more and pays at least 50.
        assertEquals(19, reward.getRemainCt());
        assertTrue(reward.getRandAmount() >= 50);
        RedPacketRainReportResponse doubled = ok(api::reportRedPacketRainDefault);
        assertEquals(reward.getRandAmount(), doubled.getRandAmount());
        // The default rain report pays the same amount again, so for an amount of 60 the balance
        // goes from 60 to 120.
        assertEquals(reward.getBalance() * 2, doubled.getBalance());

        RedPacketRainReportResponse rain = ok((ApiCallback<RedPacketRainReportResponse> cb) -> api.reportRedPacketRain(0.5f, 10, 4, 1, cb));
        // This rain report pays exactly 100 on top of the doubled balance.
        assertEquals(100, rain.getRandAmount());
        assertEquals(doubled.getBalance() + 100, rain.getBalance());
    }

    @Test
    public void sendRedPacketCostsAndCounts() {
        GameApi api = Calls.login();
        int balance = ok((ApiCallback<AnswerRedPackageResponse> cb) -> api.answerRedPacket(0, cb)).getBalance();
        // Sending takes 5 from the balance and counts 1 of the 3 sends the task allows.
        SendRedPacketResponse sent = ok((ApiCallback<SendRedPacketResponse> cb) -> api.sendRedPacket(5, -5, 0, cb));
        assertEquals(1, sent.others.task_ct);
        assertEquals(3, sent.others.task_max_ct);
        assertEquals(balance - 5, ok(api::getUserInfo).getDataBean().getAccountBean().getBalance());
    }

    @Test
    public void turntableAndScratchCardPayFromTodaysAllowance() {
        GameApi api = Calls.login();
        int balance = 0;
        // Three spins, each paying between 10 and 100; from a zero start the running sum must
        // equal the reported balance.
        for (int i = 0; i < 3; i++) {
            LuckTurntableResponse spin = ok(api::getLuckTurntable);
            assertTrue(spin.getRand_amount() >= 10 && spin.getRand_amount() <= 100);
            balance += spin.getRand_amount();
            assertEquals(balance, spin.getBalance());
        }
        // A fourth spin is refused with 7001003.
        reply(7001003, (ApiCallback<LuckTurntableResponse> cb) -> api.getLuckTurntable(cb));

        ok(api::getScratchCard);
        ok((ApiCallback<ScratchCardReportResponse> cb) -> api.scratchCardReport(1, 30, cb));
        // A report of 30 is paid, one of 500 is refused with ret 1, so only 30 is added to the
        // spins' total.
        reply(1, (ApiCallback<ScratchCardReportResponse> cb) -> api.scratchCardReport(1, 500, cb));
        assertEquals(balance + 30, ok(api::getUserInfo).getDataBean().getAccountBean().getBalance());
    }

    @Test
    public void rightAnswersEarnDebrisAndSignUpForTheSevenDayTask() {
        GameApi api = Calls.login();
        assertEquals(0, ok(api::getCollectDebris).getData().getPending_num());
        // A new user has no pending debris, so collecting id 1 is refused with 7001003.
        reply(7001003, (ApiCallback<CollectDebrisResponse> cb) -> api.collectDebris(1, cb));
        SevenDayWithdrawTaskResponse task = ok(api::getSevenDayWithdrawTask);
        assertEquals(0, task.status);
        // Answers the number of right answers the task names as its target.
        for (int i = 0; i < task.target; i++) {
            ok((ApiCallback<AnswerReportResponse> cb) -> api.answerReport("1", "1", "0", "0", 1, cb));
        }
        CollectDebrisResponse.DataBean debris = ok(api::getCollectDebris).getData();
        // Those answers leave one pending piece; collecting it by its id moves it to has_count.
        assertEquals(1, debris.getPending_num());
        CollectDebrisResponse.DataBean collected = ok((ApiCallback<CollectDebrisResponse> cb) -> api.collectDebris(debris.getId(), cb)).getData();
        assertEquals(1, collected.getHas_count());
        assertEquals(0, collected.getPending_num());
        SevenDayWithdrawTaskResponse signed = ok(api::getSevenDayWithdrawTask);
        // After the collection the seven-day task shows status 1 on day 1.
        assertEquals(1, signed.status);
        assertEquals(1, signed.day);
    }

    @Test
    public void callsWhoseRepliesNobodyReadsAnswerRetZero() {
        GameApi api = Calls.login();
        // For these calls only the error code 0 and ret 0 are checked.
        ok(api::getRedPacketRainTimes);
        ok((ApiCallback<DailyWithdrawResponse> cb) -> api.getDailyWithdraw(1, cb));
        ok(api::getUnreceivedFragment);
        ok(api::getSignIn);
        ok((ApiCallback<SignInBeanResponse> cb) -> api.signIn(10, 1, 0, cb));
        ok((ApiCallback<OfflineRedResponse> cb) -> api.offlineRed(2, cb));
    }
}
