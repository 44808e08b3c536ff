/*
 * Callbacks for an express interstitial ad: dismissals and clicks only reach the ad log, shows and
 * render failures are reported under the slot id AdConfig holds at that moment, and a successful
 * render is ignored.
 */
package com.special.answer.home.ad;

import android.view.View;

import com.cmcm.ad.AdConfig;
import com.cmcm.ad.cm_user_ad_infor;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.core.express.api.ExpressInteractionCallback;

/**
 * 答题页插屏广告的展示回调：展示与渲染失败记入广告上报表（format 2 插屏）
 */
public class InsertAdCallback implements ExpressInteractionCallback {
    private static final String TAG = "InsertAdCallback";

    @Override
    public void onAdDismiss() {
        AdLogger.d(TAG, "插屏广告关闭");
    }

    @Override
    public void onAdClicked(View view, int type) {
        AdLogger.d(TAG, "插屏广告点击 " + type);
    }

    @Override
    public void onAdShow(View view, int type) {
        cm_user_ad_infor.report(AdConfig.getSlotId(), (byte) 4, (byte) 2);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        AdLogger.warn(TAG, "插屏广告渲染失败 " + code + " " + msg);
        // Unlike the show report, this one also carries the SDK's error code; the message text
        // only goes to the warning log.
        cm_user_ad_infor.reportWithCode(AdConfig.getSlotId(), (byte) 3, (byte) 2, code);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
    }
}
