/*
 * Callback for a two-button dialog, with one call for each button.
 */
package com.special.answer.reward.callback;

/**
 * 弹窗按钮回调：确认或取消。
 */
public interface RewardCallback {
    void onConfirm();

    void onCancel();
}
