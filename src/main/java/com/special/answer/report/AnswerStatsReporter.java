package com.special.answer.report;

import com.special.base.analytics.AnalyticsManager;

/** Seven-day withdraw dialogs: action 1 show, 2 click, 3 close; action type and state of the task. */
public class AnswerStatsReporter {

    public static void report(int action, int actionType, int state) {
        AnalyticsManager.getInstance().report("seven_day", "action", action, "action_type", actionType,
                "state", state);
    }
}
