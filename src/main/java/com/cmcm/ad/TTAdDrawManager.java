/*
 * Loads one Pangle express draw-feed ad for a fixed slot, wraps it in TtExpressAd and renders it.
 * Only a successful render reaches the caller, as the rendered view passed to
 * DrawAdListener.onAdView. Load and render failures are only logged, so the caller is never told
 * about them. Every call makes a new request and nothing is cached.
 */
package com.cmcm.ad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.core.express.api.ExpressInteractionCallback;
import com.cmcm.ad.h.express.ad.TtExpressAd;

import java.util.List;

/**
 * 短视频流的 Draw 广告（穿山甲模板 Draw 广告）：加载一条并渲染，渲染好的广告视图交给调用方
 */
public class TTAdDrawManager {
    private static final String TAG = "TTAdDrawManager";
    /** 短视频流 Draw 广告位 */
    private static final String DRAW_SLOT_ID = "948300101";

    /**
     * Called once per load, and only after a successful render.
     */
    public interface DrawAdListener {
        void onAdView(View view);
    }

    /**
     * 加载失败或渲染失败时只记日志，不回调
     */
    public static void load(Activity activity, final DrawAdListener listener) {
        // Unlike the interstitial request, no accepted express size is set here.
        AdSlot slot = new AdSlot.Builder().setCodeId(DRAW_SLOT_ID).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadExpressDrawFeedAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.d(TAG, DRAW_SLOT_ID + " load failed " + code + " " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result returns silently, without logging or a callback.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                final TtExpressAd ad = new TtExpressAd(DRAW_SLOT_ID, DRAW_SLOT_ID, ads.get(0));
                // Calling show starts rendering. Of the interaction callbacks, only the render
                // result is acted on; the others are ignored.
                ad.show(new ExpressInteractionCallback() {
                    @Override
                    public void onAdDismiss() {
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        AdLogger.d(TAG, DRAW_SLOT_ID + " render failed " + code + " " + msg);
                        // A failed render destroys the ad. After a successful render the view
                        // passes to the caller and the ad is not destroyed here.
                        ad.destroy();
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        listener.onAdView(view);
                    }
                });
            }
        });
    }
}
