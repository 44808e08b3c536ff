/*
 * Exercises GameApi's question, answer-report, video-answer, barrage and newbie-benefit calls
 * against GameServer, each test starting from Calls.login. Assertions trace server-side state
 * across calls. A right report advances the checkpoint and counters and adds its award to the
 * balance that getUserInfo reads back. Video answers add up in their own balance field.
 */
package com.special.gamebase.net.api;

import static com.special.gamebase.net.api.Calls.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.gamebase.net.model.answer.TaskNewbieBenefitsResponse;
import com.special.gamebase.net.model.answer.VideoAnswerReportResponse;
import com.special.gamebase.net.model.user.UserInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameApiAnswerTest {

    @Test
    public void questionsComeFromTheCheckpointOrAfterTheGivenId() {
        GameApi api = Calls.login();
        // Without an id the batch starts at the user's checkpoint, which is 1 for a new user, so
        // the first question has id 1.
        AnswerQustionResponse batch = ok(api::getAnswerQuestion);
        assertEquals(5, batch.dataBeanList.size());
        AnswerQustionResponse.AnswerQuestionBean first = batch.dataBeanList.get(0);
        assertEquals("1", first.questionId);
        assertEquals(1, first.queType);
        // The stored answer must be one of the listed options.
        assertTrue(first.optionsBeanList.contains(first.answer));
        assertFalse(first.isShoppingVideo());

        assertEquals("1", ok(api::getAnswerQuestionDefault).dataBeanList.get(0).questionId);
        // Passing 3 asks for questions after id 3, so the batch opens with id 4.
        assertEquals("4", ok((ApiCallback<AnswerQustionResponse> cb) -> api.getVideoQuestion(3, cb)).dataBeanList.get(0).questionId);
    }

    @Test
    public void answerReportMovesProgressAndBalance() {
        GameApi api = Calls.login();
        // Arguments are question id, correct, reset and doubled; this is the user's first right
        // answer, moving the checkpoint from 1 to 2.
        AnswerReportResponse.DataBean right = report(api, "1", "1", "0", "0").dataBean;
        assertTrue(right.award > 0);
        assertEquals(2, right.checkpoint);
        assertEquals(1, right.correct_count);
        assertEquals(1, right.cont_correct);
        assertEquals(1, right.today_correct_count);
        assertEquals(10, right.next_withdraw_node);
        // others.award2 repeats the award.
        assertEquals(right.award, right.others.award2);

        // The doubled claim pays the same award again and moves nothing.
        AnswerReportResponse.DataBean doubled = report(api, "1", "1", "0", "1").dataBean;
        assertEquals(right.award, doubled.award);
        assertEquals(2, doubled.checkpoint);

        AnswerReportResponse.DataBean wrong = report(api, "2", "0", "1", "0").dataBean;
        assertEquals(0, wrong.award);
        // Even a wrong answer moves the checkpoint, from 2 to 3, while the streak drops to 0 and
        // the right-answer total stays at 1.
        assertEquals(3, wrong.checkpoint);
        assertEquals(0, wrong.cont_correct);
        assertEquals(1, wrong.correct_count);

        UserInfoResponse info = ok(api::getUserInfo);
        // Two awards: the right answer plus its doubled claim, since the wrong answer paid 0.
        assertEquals(right.award * 2, info.getDataBean().getAccountBean().getBalance());

        // A question id that is no number sends the report without its data.
        assertNull(Calls.reply(1, (ApiCallback<AnswerReportResponse> cb) -> api.answerReport("x", "1", "0", "0", 1, cb)).dataBean);
    }

    /**
     * Wraps answerReport with its trailing argument fixed at 1; all flags travel as strings.
     */
    private static AnswerReportResponse report(GameApi api, String id, String correct, String reset, String doubled) {
        return ok((ApiCallback<AnswerReportResponse> cb) -> api.answerReport(id, correct, reset, doubled, 1, cb));
    }

    @Test
    public void videoAnswersAreReportedToBothEndpoints() {
        GameApi api = Calls.login();
        // The call with true first is the right answer, which pays a random positive amount.
        VideoAnswerReportResponse.DataBean video = ok((ApiCallback<VideoAnswerReportResponse> cb) -> api.reportVideoAnswer(true, false, "1", "1", cb)).dataBean;
        assertTrue(video.rand_amount > 0);
        VideoAnswerReportResponse.DataBean skipped = ok((ApiCallback<VideoAnswerReportResponse> cb) -> api.reportVideoAnswer(false, true, null, "1", cb)).dataBean;
        // The skipped answer also pays, and its balance is the sum of both payouts, starting from
        // 0 for the new user.
        assertEquals(video.rand_amount + skipped.rand_amount, skipped.balance);
        VideoAnswerReportResponse.DataBean wrong = ok((ApiCallback<VideoAnswerReportResponse> cb) -> api.reportVideoAnswer(false, false, "2", "0", cb)).dataBean;
        // A wrong answer pays 0 and leaves the video balance unchanged.
        assertEquals(0, wrong.rand_amount);
        assertEquals(skipped.balance, wrong.balance);
    }

    @Test
    public void barrageAndNewbieBenefits() {
        GameApi api = Calls.login();
        BarrageListResponse barrage = ok(api::getBarrageList);
        assertFalse(barrage.data.isEmpty());
        assertFalse(barrage.data.get(0).nickname.isEmpty());

        // Page 0 comes back as page 1 of a seven-day list; its first task has status 0 and
        // condition 10, its second has status 1.
        TaskNewbieBenefitsResponse.DataBean today = ok((ApiCallback<TaskNewbieBenefitsResponse> cb) -> api.getNewbieBenefits(0, cb)).data;
        assertEquals(1, today.page);
        assertEquals(7, today.task_days);
        assertEquals(0, today.task_list.get(0).task_status);
        assertEquals(10, today.task_list.get(0).finish_condition);
        assertEquals(1, today.task_list.get(1).task_status);
        // Page 3 is returned as asked, and there the second task has status 0.
        TaskNewbieBenefitsResponse.DataBean third = ok((ApiCallback<TaskNewbieBenefitsResponse> cb) -> api.getNewbieBenefits(3, cb)).data;
        assertEquals(3, third.page);
        assertEquals(0, third.task_list.get(1).task_status);
    }
}
