package com.special.answer.stat;

import com.special.base.analytics.AnalyticsManager;

/** Outside red-packet reward popup: 3 shown, 4 video reward, 5 normal reward. */
public class OutPopRewardStat {

    public static void report(byte action) {
        AnalyticsManager.getInstance().report("out_pop_reward", "action", action);
    }
}
