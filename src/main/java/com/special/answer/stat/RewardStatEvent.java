package com.special.answer.stat;

import com.special.base.analytics.AnalyticsManager;

/** Reward popups: action (e.g. 9 video, 10 normal) and the current card type. */
public class RewardStatEvent {

    public static void report(byte action, byte cardType) {
        AnalyticsManager.getInstance().report("reward_popup", "action", action, "card_type", cardType);
    }
}
