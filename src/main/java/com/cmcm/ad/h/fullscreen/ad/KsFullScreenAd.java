/*
 * Wraps a KsFullScreenVideoAd as a full-screen ad whose readiness comes from the SDK alone, with
 * no time window.
 */
package com.cmcm.ad.h.fullscreen.ad;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;

/**
 * targeting ks full screen ad
 */
public class KsFullScreenAd extends BaseFullScreenAd {
    private KsFullScreenVideoAd fullScreenAd;
    private KsVideoPlayConfig playConfig;
    private boolean landscape;

    public KsFullScreenAd(String placeId, String slotKey, KsFullScreenVideoAd fullScreenAd, boolean landscape) {
        // Passing 0 as the ad type means the base constructor stores 1.
        super(placeId, slotKey, 0);
        this.fullScreenAd = fullScreenAd;
        this.landscape = landscape;

        // Built once per instance: landscape as requested, sound off.
        playConfig = new KsVideoPlayConfig.Builder().showLandscape(landscape).videoSoundEnable(false).build();
    }

    /**
     * 全屏视频广告是否准备好
     *
     * @param preferLoaded 是否 从加载成功 的时间点开始算有效时间
     */
    @Override
    public boolean isReady(boolean preferLoaded) {
        if (isConsumed()) return false;
        // preferLoaded is ignored; a consumed ad is never ready, otherwise the SDK's isAdEnable
        // decides.
        return fullScreenAd.isAdEnable();
    }

    @Override
    public byte getAdType() {
        return 7;
    }

    @Override
    public String getSdkPackage() {
        return "com.ks.ad";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
