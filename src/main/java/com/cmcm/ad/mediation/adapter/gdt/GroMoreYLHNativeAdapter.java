/*
 * Bridges a GDT (com.qq.e) unified native ad request into the GMCustomNativeAdapter mediation
 * flow. load hands the work to a background task, which builds a NativeUnifiedAD for the slot's
 * network slot id, applies the slot's video duration limits and requests ads. The listener wraps
 * each returned ad in a YLHNativeAd, attaching a clamped eCPM as its price when bidding is on,
 * then reports success or failure to the mediation layer and to cm_user_ad_infor. The last loaded
 * ad is kept so receiveBidResult can send its win or loss notice.
 */
package com.cmcm.ad.mediation.adapter.gdt;

import android.content.Context;

import androidx.annotation.Keep;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.cm_user_ad_infor;
import com.cmcm.ad.mediation.common.AdTaskExecutor;
import com.cmcm.ad.mediation.common.error.AdErrorCodes;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Keep
public class GroMoreYLHNativeAdapter extends GMCustomNativeAdapter {
    private static final String TAG = "AnswerMediationSDK_" + GroMoreYLHNativeAdapter.class.getSimpleName();
    private String mSlotId;
    /**
     * Written in onADLoaded and read by receiveBidResult; it stays null until a load returns ads,
     * and bid results that arrive before then send no notice.
     */
    private NativeUnifiedADData mYLHAdBean;

    @Override
    public void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {
        loadYLHNativeAd(context, adSlot, serviceConfig);
    }

    private void loadYLHNativeAd(final Context context, final GMAdSlotNative adSlot, final GMCustomServiceConfig
            serviceConfig) {
        // mSlotId is stored before the background task starts, because the listener callbacks and
        // receiveBidResult all report with it.
        mSlotId = serviceConfig.getADNNetworkSlotId();
        cm_user_ad_infor.report(mSlotId, (byte) 1, (byte) 3);
        AdTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                AdLogger.info(TAG, "广点通Bidding广告 开始请求自渲染");

                NativeUnifiedAD unifiedAD = new NativeUnifiedAD(context, serviceConfig.getADNNetworkSlotId(),
                        new NativeADUnifiedListener() {
                            @Override
                            public void onADLoaded(List<NativeUnifiedADData> ads) {
                                AdLogger.info(TAG, "广点通Bidding广告请求成功 广告数量:" + ads.size());
                                List gtItems = new ArrayList<>();
                                for (NativeUnifiedADData ad : ads) {
                                    // Each pass overwrites the field, so when several ads come
                                    // back only the last one receives the bid notices.
                                    mYLHAdBean = ad;
                                    YLHNativeAd ylhAd = new YLHNativeAd(context, mSlotId, ad, adSlot);
                                    if (isBidding()) {
                                        double ecpm = ad.getECPM();
                                        // A negative eCPM is clamped to zero, so the price passed
                                        // on is never below zero; for example, -1 becomes 0.0,
                                        // while 35.5 is passed through unchanged.
                                        if (ecpm < 0) {
                                            ecpm = 0.0;
                                        }
                                        AdLogger.info(TAG, "广点通Bidding广告请求成功 广告价格: " + ecpm);
                                        ylhAd.setBiddingPrice(ecpm);
                                    }
                                    gtItems.add(ylhAd);
                                }
                                // Success is reported once, with the whole list, after every ad
                                // has been wrapped and priced.
                                callLoadSuccess(gtItems);
                                cm_user_ad_infor.report(mSlotId, (byte) 2, (byte) 3);
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                // With no error object the fallback AdErrorCodes.DEFAULT_ERROR_CODE is used, so
                                // callLoadFail still gets a code.
                                if (adError == null) {
                                    // Without an error object, AdErrorCodes.DEFAULT_ERROR_CODE is
                                    // used for the log, the failure callback and the report alike.
                                    AdLogger.warn(TAG, "广点通Bidding广告请求失败 errorCode = " + AdErrorCodes.DEFAULT_ERROR_CODE);
                                    callLoadFail(new GMCustomAdError(AdErrorCodes.DEFAULT_ERROR_CODE, "no ad"));
                                    cm_user_ad_infor.reportWithCode(mSlotId, (byte) 3, (byte) 3,
                                            AdErrorCodes.DEFAULT_ERROR_CODE);
                                } else {
                                    AdLogger.warn(TAG, "广点通Bidding广告请求失败 errorCode = " + adError.getErrorCode() +
                                            " errorMessage = " + adError.getErrorMsg());
                                    callLoadFail(new GMCustomAdError(adError.getErrorCode(), adError.getErrorMsg()));
                                    cm_user_ad_infor.reportWithCode(mSlotId, (byte) 3, (byte) 3,
                                            adError.getErrorCode());
                                }
                            }
                        });
                // Both limits are read from the slot's GDT option and must be set before loadData
                // so that they apply to this request.
                unifiedAD.setMaxVideoDuration(adSlot.getGMAdSlotGDTOption().getGDTMaxVideoDuration());
                unifiedAD.setMinVideoDuration(adSlot.getGMAdSlotGDTOption().getGDTMinVideoDuration());
                // The request asks for one ad, so the loop in onADLoaded normally wraps a single
                // item.
                unifiedAD.loadData(1);
            }
        });
    }

    /**
     * 获取要使用的 ADSize（-1 为全宽，-2 为自适应高度）
     */
    private ADSize getAdSize(GMAdSlotNative slot) {
        // A positive slot width replaces only the width and keeps the adaptive height; for
        // example, width 300 gives ADSize(300, -2), while a width of 0 keeps ADSize(-1, -2).
        ADSize adSize = new ADSize(-1, -2);
        if (slot.getWidth() > 0) {
            adSize = new ADSize(slot.getWidth(), -2);
        }
        return adSize;
    }


    public boolean isBidding() {
        // A bidding type of 1 is the only case in which onADLoaded attaches a price to each
        // wrapped ad.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        // The base class receives the result first; the GDT notices below are sent only when an ad
        // was loaded.
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        if (mYLHAdBean == null) {
            return;
        }
        String result = win ? ": 成功" : ":失败原因：" + loseReason;
        AdLogger.warn(TAG, "广点通Bidding 竞价结果： " + result);
        if (win) {
            // A win reports the ad's own eCPM; the loss notice reports winnerPrice and passes the
            // mediation loseReason.
            mYLHAdBean.sendWinNotification(mYLHAdBean.getECPM());
            cm_user_ad_infor.report(mSlotId, (byte) 5, (byte) 3);
        } else {
            // The double winnerPrice is truncated by the int cast, so 12.9 is sent as 12;
            // loseReason is passed on unchanged and also reported as the code.
            mYLHAdBean.sendLossNotification((int) winnerPrice, loseReason, "");
            cm_user_ad_infor.reportWithCode(mSlotId, (byte) 6, (byte) 3, loseReason);
        }
    }
}
