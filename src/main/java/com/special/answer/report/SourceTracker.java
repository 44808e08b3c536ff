package com.special.answer.report;

import com.special.base.analytics.AnalyticsManager;

/** Reports the source ("from" extra) of each home visit. */
public class SourceTracker {

    public static void setSource(int from) {
        AnalyticsManager.getInstance().report("source", "from", from);
    }
}
