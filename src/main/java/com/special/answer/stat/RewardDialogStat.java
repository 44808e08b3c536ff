package com.special.answer.stat;

import com.special.base.analytics.AnalyticsManager;

/** Red-packet reward dialogs on the answer page: action and the card source type. */
public class RewardDialogStat {

    public static void report(byte action, byte source) {
        AnalyticsManager.getInstance().report("reward_dialog", "action", action, "source", source);
    }
}
