/*
 * Sends an ad_interaction analytics event that carries the action code, ad style and slot key,
 * each under its own field name.
 */
package com.cmcm.ad.core.report.helper;

import com.special.base.analytics.AnalyticsManager;

/**
 * 广告交互上报
 */
public class ReporterHelper {
    public static final String EVENT = "ad_interaction";

    /**
     * @param action  1 点击
     * @param adStyle 1 模板信息流
     */
    public static void report(int action, int adStyle, String slotKey) {
        AnalyticsManager.getInstance().report(EVENT, "action", action, "style", adStyle, "slot_key", slotKey);
    }
}
