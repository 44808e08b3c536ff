/*
 * Hands the daily withdraw result back; DailyWithdrawDialog passes the tapped step, 1 or 2.
 */
package com.special.answer.callback;

/**
 * 每日提现弹窗的结果回调。
 */
public interface WithdrawCallback {
    void onResult(int code);
}
