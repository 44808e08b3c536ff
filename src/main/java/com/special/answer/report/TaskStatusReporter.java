package com.special.answer.report;

import com.special.base.analytics.AnalyticsManager;

/** Task-tab status: 1 = the task tab is shown. */
public class TaskStatusReporter {

    public static void report(byte status) {
        AnalyticsManager.getInstance().report("task_status", "status", status);
    }
}
