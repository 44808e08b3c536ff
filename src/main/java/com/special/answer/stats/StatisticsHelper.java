package com.special.answer.stats;

import com.special.base.analytics.AnalyticsManager;

/** Withdraw funnel: 1 tap, 2 login ok, 3 level-1 done, 4 fail (value = code), 9 in progress. */
public class StatisticsHelper {

    public static void logEvent(byte type, String value) {
        AnalyticsManager.getInstance().report("withdraw_funnel", "type", type, "value", value);
    }
}
