/*
 * Shows a rewarded video ad for the answering flow, gated first by the global ad switch and then
 * by a frequency check on the answer count. showRewardAd wraps the caller's RewardCallback in a
 * RewardAdListener: a shown ad reports a tiered points reward and resets the gate, while failure
 * or close hands control back through the callback. showRewardAdWithListener keeps only the switch
 * check and uses the caller's own listener.
 */
package com.special.answer.answer;

import android.app.Activity;

import com.special.answer.reward.RewardPointsReporter;
import com.special.answer.reward.ad.RewardAdGate;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.base.application.BaseApplication;
import com.special.app.AppUtils;
import com.special.utils.ToastUtils;

/**
 * 激励视频广告展示帮助类
 */

public class AnswerRewardHelper {
    /**
     * 展示激励视频，展示失败或关闭时回调
     */
    public static void showRewardAd(final Activity activity, final int answerCount, final int answerRightCount,
                                    final byte adType, final RewardCallback rewardCallback) {
        // 广告开关关闭时不展示
        if (!AppUtils.isAdAllowed()) {
            // Returns without calling rewardCallback, so the caller gets no signal when ads are
            // switched off.
            return;
        }
        // 展示频次控制
        if (!RewardAdGate.canShow(answerCount)) {
            // When the gate blocks the ad, the callback still fires for answer counts of 5 or more
            // so the flow can continue; below 5 nothing is signalled.
            if (answerCount >= 5 && rewardCallback != null) {
                rewardCallback.showRewardVideoAdCallback();
            }
            return;
        }
        RewardAdListener listener = new RewardAdListener() {
            @Override
            public void onAdFailed() {
                ToastUtils.makeText(BaseApplication.getContext(), "广告展示失败").show();
                // The callback is skipped when activity is null, even if a callback was given.
                if (rewardCallback != null && activity != null) {
                    rewardCallback.showRewardVideoAdCallback();
                }
            }

            @Override
            public void onAdShown() {
                // The reward is reported when the ad is shown, not when it is closed.
                reportReward(answerCount);
                RewardAdGate.reset();
            }

            @Override
            public void onAdClosed(boolean toWeb) {
                if (rewardCallback != null && activity != null) {
                    rewardCallback.showRewardVideoAdCallback();
                }
            }
        };
        RewardAdHelper.showRewardAd(activity, listener, adType);
    }


    /**
     * 展示视频的监听自定义
     */
    public static void showRewardAdWithListener(final Activity activity, final byte adType,
                                                RewardAdListener listener) {
        // Unlike showRewardAd there is no frequency gate here.
        if (!AppUtils.isAdAllowed()) {
            return;
        }
        RewardAdHelper.showRewardAd(activity, listener, adType);
    }

    /**
     * 按答题数上报对应奖励
     */
    private static void reportReward(int answerCount) {
        int rewardCount = 0;
        // Only the exact counts 5, 10, 15, 20 and 25 map to a reward, falling from 50 to 36; any
        // other count, such as 12 or 30, leaves rewardCount at 0 and nothing is reported.
        switch (answerCount) {
            case 5:
                rewardCount = 50;
                break;
            case 10:
                rewardCount = 46;
                break;
            case 15:
                rewardCount = 43;
                break;
            case 20:
                rewardCount = 39;
                break;
            case 25:
                rewardCount = 36;
                break;
            default:
                break;
        }
        if (rewardCount != 0) {
            RewardPointsReporter.report(rewardCount, 300);
        }
    }

    /**
     * 激励视频结束或失败后的回调
     */
    public interface RewardCallback {
        void showRewardVideoAdCallback();
    }

}
