/*
 * Two static LiveData holders shared across the answer module: one carries the current user info,
 * the other an amount-change event.
 */
package com.special.answer.answer;

import androidx.lifecycle.MutableLiveData;

import com.special.gamebase.net.model.user.UserInfoResponse;

/**
 * 答题模块内共享的数据流：用户信息和余额变化。
 */
public class AnswerLiveData {

    /**
     * Because the holders are static, the last value outlives any screen, and a new observer
     * receives it as soon as it subscribes.
     */
    public static final MutableLiveData<UserInfoResponse.DataBean> userInfo = new MutableLiveData<>();

    public static final MutableLiveData<BalanceEvent> balanceEvent = new MutableLiveData<>();

    public static class BalanceEvent {
        private final int amount;

        public BalanceEvent(int amount) {
            this.amount = amount;
        }

        public int getAmount() {
            return amount;
        }
    }
}
