package com.cmcm.ad;

import com.special.base.analytics.AnalyticsManager;

/**
 * 广告请求/填充/展示/竞价上报表
 * <p>
 * action: 1 请求, 2 加载成功, 3 加载失败, 4 展示, 5 竞价成功, 6 竞价失败；
 * format: 1 开屏, 2 插屏, 3 自渲染信息流, 4 激励视频
 */
public class cm_user_ad_infor {
    public static final String TABLE = "cm_user_ad_infor";

    public static void report(String slotId, byte action, byte format) {
        AnalyticsManager.getInstance().report(TABLE, "slot_id", slotId, "action", action, "format", format);
    }

    /**
     * @param code 失败时的错误码，竞价失败时为失败原因
     */
    public static void reportWithCode(String slotId, byte action, byte format, int code) {
        AnalyticsManager.getInstance().report(TABLE, "slot_id", slotId, "action", action, "format", format,
                "code", code);
    }
}
