/*
 * Builds one task popup per request call on a plain BaseDialog, picks its texts by type, and
 * routes every button to the caller's callback after dismissing. Only the reward type leads into a
 * rewarded ad through RewardAdHelper, and the ad's outcome becomes onResult. No state is kept
 * between calls: each request inflates a new view into a new dialog.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;

/**
 * The popups of the send-red-packet task chain. Type 1 (reward): a red packet of amount fen is
 * sent, free after a video, else paid from the balance; onResult carries the ad outcome and the
 * plain button gives onResult(false). Type 2 (progress): taskCt red packets sent so far; its button
 * gives onResult(true). Type 3 (finished): the task is complete; its button gives onResult(true).
 * The X gives onCancel.
 */
public class TaskRewardRequester {
    /**
     * Any type other than 1 or 2 falls into the finished branch, so an unknown value shows the
     * finished texts and confirms with onResult(true).
     */
    public static final int TYPE_REWARD = 1;
    public static final int TYPE_PROGRESS = 2;
    public static final int TYPE_FINISHED = 3;
    /** Ad position of the red-packet task video. */
    private static final byte AD_POSITION_TASK = 12;

    public interface TaskRewardCallback {
        void onResult(boolean success);

        void onCancel();
    }

    private final Activity activity;

    public TaskRewardRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * amount is read only for TYPE_REWARD, and taskCt only for TYPE_PROGRESS. Every use of
     * callback is null-checked, so null is accepted.
     */
    public void request(int type, int amount, int taskCt, TaskRewardCallback callback) {
        BaseDialog dialog = new BaseDialog(activity);
        // Back cannot close it, so each outcome comes from the confirm button, the cancel button
        // or the X.
        dialog.setCancelable(false);
        View view = dialog.inflateView(R.layout.answer_dialog_task_reward);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        if (type == TYPE_REWARD) {
            tvTitle.setText(R.string.games_task_reward_title);
            tvContent.setText(activity.getString(R.string.games_task_reward_content, SevenSucDialog.formatMoney(amount)));
            tvConfirm.setText(R.string.games_task_reward_video);
            // Only the reward type makes cancel visible. For other types it stays as the layout
            // defines it, yet its listener below is wired for every type.
            tvCancel.setVisibility(View.VISIBLE);
        } else if (type == TYPE_PROGRESS) {
            tvTitle.setText(R.string.games_task_progress_title);
            tvContent.setText(activity.getString(R.string.games_task_progress_content, taskCt));
            tvConfirm.setText(R.string.games_task_progress_ok);
        } else {
            tvTitle.setText(R.string.games_task_finished_title);
            tvContent.setText(R.string.games_task_finished_content);
            tvConfirm.setText(R.string.games_task_finished_ok);
        }
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // Reward confirm reports nothing here; the result waits for the ad outcome in showAd.
            if (type == TYPE_REWARD) {
                showAd(callback);
            } else if (callback != null) {
                callback.onResult(true);
            }
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onResult(false);
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        dialog.setContentView(view);
        // On a finishing activity the dialog is not shown at all, so no callback fires for this
        // request.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Maps ad outcomes to onResult: a failed ad gives false, and a closed ad gives whether it was
     * watched. onAdShown reports nothing, so each ad yields at most the one result the helper
     * triggers.
     */
    private void showAd(TaskRewardCallback callback) {
        RewardAdHelper.showRewardAd(activity, new RewardAdListener() {
            @Override
            public void onAdFailed() {
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed(boolean success) {
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }, AD_POSITION_TASK);
    }
}
