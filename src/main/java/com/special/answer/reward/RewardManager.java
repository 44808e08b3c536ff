/*
 * Keeps reward bookkeeping in a private preferences file and reports each granted reward.
 * grantReward raises a per-type count and a per-type total, then reports the amount with the type
 * as its source; record overwrites one int under any key.
 */
package com.special.answer.reward;

import android.content.Context;
import android.content.SharedPreferences;

import com.special.base.application.BaseApplication;

/**
 * 奖励记录：发放的奖励按类型计数并上报，答题进度等数值按 key 保存
 */
public class RewardManager {
    /** 启动奖励 */
    public static final int TYPE_LAUNCH = 1;
    /** 答题进度（当前关卡） */
    public static final String rewardKey = "reward_checkpoint";

    private static final String PREFS = "reward_manager";

    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * 发放一次奖励：该类型的次数加一，金额记入该类型的累计并上报
     */
    public static void grantReward(int type, int amount) {
        SharedPreferences sp = prefs();
        // Keys are built from the type, so type 1 keeps grant_count_1 and grant_amount_1. A first
        // grant starts both from 0: amount 50 leaves count 1 and total 50, and a second grant of
        // 30 leaves count 2 and total 80.
        sp.edit()
                .putInt("grant_count_" + type, sp.getInt("grant_count_" + type, 0) + 1)
                .putInt("grant_amount_" + type, sp.getInt("grant_amount_" + type, 0) + amount)
                .apply();
        RewardPointsReporter.report(amount, type);
    }

    public static void record(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
