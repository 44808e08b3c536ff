/*
 * Shows the seven-day withdraw task icon and keeps a local copy of the server's task state.
 * refresh copies status, day, target and rewards, re-reads today's count from AnswerState and
 * redraws; when a later refresh changes the status, it opens that status's dialog. updateProgress
 * lets the answer flow count a right answer before the server does. A tap opens the progress
 * dialog, and cancelling that dialog refreshes again.
 */
package com.special.answer.answer;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.answer.R;
import com.special.answer.dialog.SevenSignUpDialog;
import com.special.answer.dialog.SevenSucDialog;
import com.special.answer.dialog.SevenWithdrawDialog;
import com.special.answer.reward.callback.RewardCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.answer.SevenDayWithdrawTaskResponse;

/**
 * 底部图标 f：七日提现任务。状态来自 GameApi.getSevenDayWithdrawTask：
 * 未报名 → 答对 target 题报名；进行中 → 每天答对 target 题，连续七天可提现；今日已完成；全部完成。
 * 服务端状态前进时弹出对应弹窗（报名成功、今日完成、现金奖励），点击图标弹出任务进度。
 * 回包字段：status（0-3，见 STATUS_*）、day（第几天，1-7）、target（需答对题数）、
 * max_reward（明日最高可提现，元）、amount（七天完成的现金奖励，分）。
 */
public class SevenDayWithdrawTaskView extends RelativeLayout {
    public static final int STATUS_NOT_SIGNED = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_TODAY_DONE = 2;
    public static final int STATUS_FINISHED = 3;

    //上一次的弹窗动作，用于弹窗埋点：5 报名弹窗，6 已报名，7 今日完成，8 领取现金奖励
    private static int preAction;

    private final TextView descText;
    /**
     * False until the first successful refresh. That first load never opens a status dialog, so a
     * status already reached does not pop up when the view appears.
     */
    private boolean loaded;
    private int status;
    private int day;
    private int target;
    private int maxReward;
    private int amount;
    //今日答对数，以及今天之前的累计答对数
    private int todayCount;
    /**
     * Splitting the running total this way lets a new total be turned into today's count without
     * another server call.
     */
    private int beforeToday;

    public SevenDayWithdrawTaskView(Context context, boolean wide) {
        super(context);
        inflate(context, R.layout.answer_icon_task, this);
        ((TextView) findViewById(R.id.tv_icon_title)).setText("七日提现");
        descText = findViewById(R.id.tv_icon_desc);
        descText.setVisibility(wide ? VISIBLE : GONE);
        setOnClickListener(v -> showTaskDialog());
        // Counts come from AnswerState, so it should be filled before this view is built. Until
        // refresh succeeds, status and target are 0, so the text asks for 0 right answers to sign
        // up.
        readCounts();
        render();
    }

    public static int getPreAction() {
        return preAction;
    }

    /**
     * 答对一题后立即更新进度（服务端的答对数随上报结果更新，这里先把这一题算上）
     *
     * @param rightCount 这一题之前的累计答对数
     */
    public void updateProgress(int rightCount) {
        // Example: with 40 right before today and 5 today, the total before this answer is 45, so
        // todayCount = 45 + 1 - 40 = 6.
        todayCount = rightCount + 1 - beforeToday;
        render();
    }

    private void readCounts() {
        todayCount = AnswerState.getInstance().answerCount;
        // This assumes today's answerCount is already included in rightCount.
        beforeToday = AnswerState.getInstance().rightCount - todayCount;
    }

    /**
     * 今日任务已完成或七天任务已全部完成
     */
    public boolean isCompleted() {
        return status == STATUS_TODAY_DONE || status == STATUS_FINISHED;
    }

    public void refresh() {
        GameApi.getInstance().getSevenDayWithdrawTask(new NetCallback<SevenDayWithdrawTaskResponse>() {
            @Override
            public void onSuccess(SevenDayWithdrawTaskResponse response) {
                if (response == null || response.getRespCommon() == null || response.getRespCommon().getRet() != 0) {
                    return;
                }
                int oldStatus = status;
                // Captured before loaded is set, so the first response can be told apart from
                // later ones.
                boolean first = !loaded;
                loaded = true;
                status = response.status;
                day = response.day;
                target = response.target;
                maxReward = response.max_reward;
                amount = response.amount;
                // Counts are re-read from AnswerState, replacing any local bump made by
                // updateProgress.
                readCounts();
                render();
                // A dialog opens only on a change between two loaded states; a refresh that
                // returns the same status shows nothing.
                if (!first && status != oldStatus) {
                    onStatusChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void render() {
        if (status == STATUS_NOT_SIGNED) {
            descText.setText("答对" + target + "题报名");
        } else if (status == STATUS_RUNNING) {
            // Progress is capped at target, so 12 right with a target of 10 shows "10/10".
            descText.setText("第" + day + "天 " + Math.min(todayCount, target) + "/" + target);
        } else if (status == STATUS_TODAY_DONE) {
            descText.setText("明日再来");
        } else {
            descText.setText("已完成");
        }
    }

    private void onStatusChanged() {
        // Dialogs need an Activity. In any other context the status change passes without a
        // dialog, and preAction is left as it was.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        // Running on day 1 or earlier means signup just succeeded. Running on a later day, or a
        // change back to not signed, opens no dialog.
        if (status == STATUS_RUNNING && day <= 1) {
            preAction = 6;
            new SevenSignUpDialog(activity).showSignUp(todayCount, null);
        } else if (status == STATUS_TODAY_DONE) {
            preAction = 7;
            new SevenSucDialog(activity).showResult(1, maxReward, day, null);
        } else if (status == STATUS_FINISHED) {
            preAction = 8;
            new SevenSucDialog(activity).showResult(2, amount, day, null);
        }
    }

    /**
     * 弹出任务进度：1 今日已完成，2 最后一天答对可提现，3 继续答题，4 答对可报名
     */
    private void showTaskDialog() {
        int type;
        if (status == STATUS_NOT_SIGNED) {
            type = 4;
            preAction = 5;
        } else if (status == STATUS_RUNNING) {
            // While running, day 7 or later is the last day, so the dialog says a right answer
            // today withdraws.
            type = day >= 7 ? 2 : 3;
        } else {
            // Today done and finished both use type 1; in this method only the not-signed case
            // updates preAction.
            type = 1;
        }
        new SevenWithdrawDialog((Activity) getContext()).showWithdraw(type, target, todayCount, new RewardCallback() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                // Cancel re-reads the server state; if the status changed, onStatusChanged runs as
                // it does for any refresh.
                refresh();
            }
        });
    }
}
