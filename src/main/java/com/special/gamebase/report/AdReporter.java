package com.special.gamebase.report;

import com.special.base.analytics.AnalyticsManager;

/** Ad events: action (11 = reward ad requested), ad position, code, message, ad type and scene. */
public class AdReporter {

    public static void report(int action, String posId, int code, String msg, byte adType, byte scene) {
        AnalyticsManager.getInstance().report("ad", "action", action, "pos_id", posId, "code", code,
                "msg", msg, "ad_type", adType, "scene", scene);
    }
}
