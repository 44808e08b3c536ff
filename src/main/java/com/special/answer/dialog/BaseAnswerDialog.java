package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.home.CardTypeHolder;
import com.special.answer.reward.callback.RewardCallback2;
import com.special.answer.stat.RewardStatEvent;

/**
 * Wrong-answer popup of the old design: tells how many right answers are still needed for the next
 * withdraw, offers a video to retry the question (onResult with the ad outcome) and "next
 * question" (onClosed). Subclasses replace the content in showWithCallback.
 */
public class BaseAnswerDialog extends BaseDialog {
    /** Ad position of the retry video. */
    private static final byte AD_POSITION_RETRY = 3;

    protected RewardCallback2 callback;

    public BaseAnswerDialog(@NonNull Activity activity) {
        super(activity);
        setCancelable(false);
    }

    public void show(int need, RewardCallback2 callback) {
        showWithCallback(need, callback);
    }

    public void showWithCallback(int need, RewardCallback2 callback) {
        this.callback = callback;
        View view = inflateView(R.layout.answer_dialog_wrong_base);
        TextView tvNeed = view.findViewById(R.id.tv_need);
        tvNeed.setText(activity.getString(R.string.games_wrong_need, need));
        view.findViewById(R.id.tv_retry).setOnClickListener(v -> {
            dismiss();
            report((byte) 2);
            showRetryAd();
        });
        view.findViewById(R.id.tv_next).setOnClickListener(v -> {
            dismiss();
            report((byte) 3);
            if (this.callback != null) {
                this.callback.onClosed();
            }
        });
        setContentView(view);
        if (!activity.isFinishing()) {
            show();
            report((byte) 1);
        }
    }

    private void showRetryAd() {
        showRewardVideo(AD_POSITION_RETRY, callback);
    }

    /** Reports an action of this popup with the current card type as source. */
    protected void report(byte action) {
        RewardStatEvent.report(action, (byte) CardTypeHolder.currentType);
    }
}
