/*
 * Loads one direct Pangle full-screen video for a slot and wraps it as a BaseFullScreenAd;
 * FullScreenLoader uses this as its last fallback. A shared ThirdAdStatus, created on the first
 * load, moves to loading when a request starts, then to loaded or back to inited. getStatus
 * returns it to readers. Every call makes a new request, and onFullScreenVideoCached is ignored,
 * so the ad is reported as soon as the load callback arrives.
 */
package com.cmcm.ad.third_ad.manager;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.ad.core.fullscreen.api.FullScreenLoadCallback;
import com.cmcm.ad.h.fullscreen.ad.BaseFullScreenAd;
import com.cmcm.ad.third_ad.manager.status.ThirdAdStatus;

/**
 * 三方直投（穿山甲）全屏视频广告
 */
public class ThirdAdManager {
    /**
     * Null until the first loadFullScreen; the same instance is reused for every later request.
     */
    private static volatile ThirdAdStatus status;

    /**
     * @return 尚未加载过时为 null
     */
    public static ThirdAdStatus getStatus() {
        return status;
    }

    public static void loadFullScreen(Activity activity, final String slotId, final FullScreenLoadCallback callback) {
        if (status == null) {
            status = new ThirdAdStatus();
        }
        // Callbacks update the status instance captured when this request started.
        final ThirdAdStatus current = status;
        current.setState(ThirdAdStatus.STATE_LOADING);
        AdSlot slot = new AdSlot.Builder().setCodeId(slotId).setAdCount(1).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failure puts the status back to inited; there is no separate failed state.
                current.setState(ThirdAdStatus.STATE_INITED);
                callback.onLoadFailed(code, message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                current.setState(ThirdAdStatus.STATE_LOADED);
                callback.onAdLoaded(new TtFullScreenAd(slotId, ad));
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    /**
     * 穿山甲直投的全屏视频
     */
    private static class TtFullScreenAd extends BaseFullScreenAd {
        private final TTFullScreenVideoAd ad;

        TtFullScreenAd(String slotId, TTFullScreenVideoAd ad) {
            super("", slotId, 0);
            this.ad = ad;
        }

        @Override
        public boolean isReady(boolean preferLoaded) {
            // Readiness means only that the SDK ad object exists. preferLoaded is ignored and no
            // expiry is checked here.
            return ad != null;
        }

        @Override
        public byte getAdType() {
            return 3;
        }

        @Override
        public String getSdkPackage() {
            return "com.tt.ad";
        }

        @Override
        public int getPriority() {
            return 5;
        }
    }
}
