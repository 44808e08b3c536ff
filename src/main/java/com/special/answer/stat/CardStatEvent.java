package com.special.answer.stat;

import com.special.base.analytics.AnalyticsManager;

/** Answer-page cards (1 = cash video card): behaviour 1 shown, 2 click; value. */
public class CardStatEvent {

    public static void report(int cardType, byte behavior, int value) {
        AnalyticsManager.getInstance().report("answer_card", "card_type", cardType, "behavior", behavior, "value", value);
    }
}
