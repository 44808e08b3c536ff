package com.special.answer.report;

import com.special.base.analytics.AnalyticsManager;

/** Newbie-benefits tasks: action 1 exposure, 2 click; page, task id, task status and entry. */
public class NewbieStatsReporter {

    public static void report(byte action, byte page, int taskId, byte status, byte entryType) {
        AnalyticsManager.getInstance().report("newbie_task", "action", action, "page", page,
                "task_id", taskId, "status", status, "entry", entryType);
    }
}
