/*
 * Callback for the three separate outcomes of one reward dialog, each delivered as its own call.
 */
package com.special.answer.reward.callback;

/**
 * 奖励弹窗回调：关闭、结果（true 为看视频领取/重试）、跳过。
 */
public interface RewardCallback2 {
    void onClosed();

    void onResult(boolean isTrue);

    void onSkipped();
}
