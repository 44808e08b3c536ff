/*
 * Wraps an ad from the third-party ad manager as a full-screen ad. Its priority comes from the
 * ThirdAdStatus captured at construction. Readiness is judged only by consumption and by age
 * against AdConfig.thirdShowTimeout, not by asking the wrapped ad.
 */
package com.cmcm.ad.h.fullscreen.ad;

import com.cmcm.ad.core.AdConfig;
import com.cmcm.ad.core.fullscreen.api.FullScreenAdApi;
import com.cmcm.ad.third_ad.manager.ThirdAdManager;
import com.cmcm.ad.third_ad.manager.status.ThirdAdStatus;

/**
 * 第三方全屏视频广告实例
 *
 */
public class ThirdFullScreenAd extends BaseFullScreenAd {
    private FullScreenAdApi thirdAd;
    private ThirdAdStatus status;

    public ThirdFullScreenAd(String placeId, String slotId, int adType, FullScreenAdApi thirdAd) {
        super(placeId, slotId, adType);
        this.thirdAd = thirdAd;
        // Captured once; getPriority reads this object's state at each call rather than fetching a
        // new status.
        this.status = ThirdAdManager.getStatus();
    }

    @Override
    public int getPriority() {
        ThirdAdStatus status = this.status;
        // Loaded, loading and inited give priority 1, 2 and 3; no status or any other state gives 5.
        if (status == null) return 5;
        switch (status.getState()) {
            case ThirdAdStatus.STATE_LOADED:
                return 1;
            case ThirdAdStatus.STATE_LOADING:
                return 2;
            case ThirdAdStatus.STATE_INITED:
                return 3;
            default:
                return 5;
        }
    }


    /**
     * 全屏视频广告是否准备好
     *
     * @param preferLoaded 是否 从加载成功 的时间点开始算有效时间
     */
    @Override
    public boolean isReady(boolean preferLoaded) {
        if (isConsumed()) return false;
        // With preferLoaded the ad must also have been marked loaded within the window; without
        // it, creation age alone decides, and a null wrapped ad is never ready.
        if (preferLoaded) {
            return isRecentlyLoaded();
        } else {
            return isRecent();
        }
    }

    private boolean isRecent() {
        return thirdAd != null
                && System.currentTimeMillis() - getCreatedTime() < AdConfig.thirdShowTimeout;
    }

    private boolean isRecentlyLoaded() {
        // Both ages are checked against AdConfig.thirdShowTimeout; before markLoaded the load time
        // is 0, so this returns false.
        return isRecent() && System.currentTimeMillis() - getLoadedTime() < AdConfig.thirdShowTimeout;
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
    public String getEcpm() {
        // Always null, the same as the base class default.
        return null;
    }
}
