/*
 * Shows the new correct-answer reward with three exits, none of them the back key. The video
 * button runs a rewarded ad through RewardAdHelper directly, not through the base class. Only a
 * watched ad reaches ConfirmCallback with true; a failed or unwatched ad goes to
 * RewardCallback2.onResult(false). The plain button confirms with false, and the X reports
 * onClosed, so the confirm path and the close path stay separate.
 */
package com.special.answer.dialog.upgrade.answer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.dialog.SevenSucDialog;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.reward.callback.RewardCallback2;

/**
 * 新版答对奖励弹窗。
 * 看视频领双倍：看完广告 confirm.onConfirm(true)（调用方上报双倍），没看完或没有广告 onResult(false)；
 * 直接领取：confirm.onConfirm(false)；关闭：onClosed。
 */
public class AnswerRewardDialog extends BaseDialog {
    private static final byte AD_POSITION_DOUBLE = 4;

    public interface ConfirmCallback {
        void onConfirm(boolean isAdConfirm);
    }

    public AnswerRewardDialog(@NonNull Activity activity) {
        super(activity);
        setCancelable(false);
    }

    /**
     * When eventType is above 0, the title uses the red-packet wording. award2 and award3 only
     * shape the description. For example, award2 100 and award3 300 show both amounts, award3
     * equal to award2 shows award2 alone, and award2 0 leaves the description empty. Both
     * callbacks are used unchecked, so they must be non-null.
     */
    public void show(int eventType, int reward, int award2, int award3, int checkpoint,
                     final RewardCallback2 callback, final ConfirmCallback confirmCallback) {
        View view = inflateView(R.layout.answer_dialog_reward);
        // 有活动类型时是红包奖励
        ((TextView) view.findViewById(R.id.tv_reward_title)).setText(eventType > 0
                ? "第" + checkpoint + "题 获得红包" : "第" + checkpoint + "题 回答正确");
        ((TextView) view.findViewById(R.id.tv_reward_amount)).setText("+" + SevenSucDialog.formatMoney(reward) + "元");
        String desc = "";
        if (award2 > 0) {
            desc = "看视频再得" + SevenSucDialog.formatMoney(award2) + "元";
            if (award3 > award2) {
                desc += "，最高" + SevenSucDialog.formatMoney(award3) + "元";
            }
        }
        ((TextView) view.findViewById(R.id.tv_reward_desc)).setText(desc);
        TextView video = view.findViewById(R.id.tv_reward_video);
        video.setText("看视频领双倍");
        video.setOnClickListener(v -> {
            dismiss();
            RewardAdHelper.showRewardAd(activity, new RewardAdListener() {
                @Override
                public void onAdShown() {
                }

                @Override
                public void onAdFailed() {
                    callback.onResult(false);
                }

                @Override
                public void onAdClosed(boolean success) {
                    if (success) {
                        confirmCallback.onConfirm(true);
                    } else {
                        callback.onResult(false);
                    }
                }
            }, AD_POSITION_DOUBLE);
        });
        TextView plain = view.findViewById(R.id.tv_reward_plain);
        plain.setText("直接领取");
        plain.setOnClickListener(v -> {
            dismiss();
            confirmCallback.onConfirm(false);
        });
        view.findViewById(R.id.tv_reward_close).setOnClickListener(v -> {
            dismiss();
            callback.onClosed();
        });
        setContentView(view);
        show();
    }
}
