package com.special.answer.answer;

/**
 * Told by LotteryManager when the withdraw progress changes.
 */
public interface WithdrawProgressListener {
    void updateProgress(int current, int total);
}
