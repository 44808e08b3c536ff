/*
 * Handles a red packet reward. After app and feature checks it asks TaskRewardRequester about the
 * reward, then sends the red packet to GameApi with an amount that depends on that result. The
 * server reply decides the next step. When task_ct reaches a positive task_max_ct, the finished
 * prompt is requested and can switch to the task tab; otherwise a progress prompt gets the current
 * count.
 */
package com.special.answer.dialog;

import android.app.Activity;

import com.special.answer.HomeActivity;
import com.special.answer.answer.AnswerLiveData;
import com.special.answer.answer.AnswerState;
import com.special.answer.config.AnswerConfig;
import com.special.app.AppUtils;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.answer.SendRedPacketResponse;

public class RedPacketDialogHelper {

    public void show(final Activity activity, final int amountFen, final int needRightCount) {
        if (!AppUtils.isReady()) {
            return;
        }
        if (!AnswerConfig.isRedPacketEnabled()) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Only zero or negative amounts continue, and the requester gets the negated, non-negative
        // value.
        if (amountFen > 0) {
            return;
        }

        TaskRewardRequester requester = new TaskRewardRequester(activity);
        requester.request(TaskRewardRequester.TYPE_REWARD, -amountFen, 0, new TaskRewardRequester.TaskRewardCallback() {
            @Override
            public void onResult(boolean success) {
                // A successful request sends 0, otherwise the original amount; e.g. amountFen -50
                // with success false sends -50.
                int realAmount = success ? 0 : amountFen;
                sendRedPacket(activity, realAmount, needRightCount);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void sendRedPacket(final Activity activity, final int rewardAmount, final int needRightCount) {
        GameApi.getInstance().sendRedPacket(needRightCount, rewardAmount, 0, new NetCallback<SendRedPacketResponse>() {
            @Override
            public void onSuccess(SendRedPacketResponse response) {
                // A negative amount is applied to the cached balance locally and published as a
                // BalanceEvent, e.g. balance 300 with -50 publishes 250.
                if (rewardAmount < 0) {
                    int curCoin = AnswerState.getInstance().balance + rewardAmount;
                    AnswerLiveData.balanceEvent.setValue(new AnswerLiveData.BalanceEvent(curCoin));
                }

                if (response != null && response.others != null) {
                    SendRedPacketResponse.OtherBean other = response.others;
                    // Requiring task_max_ct above zero sends a reply with both counts at 0 to the
                    // progress branch, not the finished one.
                    if (other.task_max_ct > 0 && other.task_ct == other.task_max_ct) {
                        onTaskFinished(activity);
                    } else {
                        onTaskProgress(activity, other.task_ct);
                    }
                }
            }

            @Override
            public void onError(int errorType, String errorMsg) {
            }
        });
    }

    private void onTaskProgress(final Activity activity, int taskCt) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TaskRewardRequester requester = new TaskRewardRequester(activity);
        requester.request(TaskRewardRequester.TYPE_PROGRESS, 0, taskCt, new TaskRewardRequester.TaskRewardCallback() {
            @Override
            public void onResult(boolean success) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void onTaskFinished(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TaskRewardRequester requester = new TaskRewardRequester(activity);
        requester.request(TaskRewardRequester.TYPE_FINISHED, 0, 0, new TaskRewardRequester.TaskRewardCallback() {
            @Override
            public void onResult(boolean success) {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).switchToTaskTab();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
