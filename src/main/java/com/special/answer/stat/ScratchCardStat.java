package com.special.answer.stat;

import com.special.base.analytics.AnalyticsManager;

/** Scratch card: its state (0 none, 1 clicked, 2 came from the card), behaviour 1 shown, 2 click; value. */
public class ScratchCardStat {

    public static void report(int state, byte behavior, int value) {
        AnalyticsManager.getInstance().report("scratch_card", "state", state, "behavior", behavior, "value", value);
    }
}
