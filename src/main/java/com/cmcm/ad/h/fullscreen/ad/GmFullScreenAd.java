/*
 * Wraps a GMFullVideoAd from the bytedance mediation SDK as a full-screen ad, adding readiness
 * rules and eCPM and network id lookups on top of the base state. An eCPM provider is created from
 * the place id and ad at construction. It is used only when the ad's own reported eCPM parses to a
 * value that is not positive.
 */
package com.cmcm.ad.h.fullscreen.ad;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.cmcm.ad.core.AdConfig;
import com.cmcm.ad.mediation.ecpm.MediationEcpmFactory;
import com.cmcm.ad.mediation.ecpm.MediationEcpmProvider;

/**
 * targeting gm full screen video ad
 */
public class GmFullScreenAd extends BaseFullScreenAd {

    private GMFullVideoAd gmFullVideoAd;
    private MediationEcpmProvider ecpmProvider;

    public GmFullScreenAd(String placeId, String slotKey, int adType, GMFullVideoAd fullScreenAd) {
        // adType is passed through unchanged; the base constructor replaces anything but 1 or 2
        // with 1.
        super(placeId, slotKey, adType);
        this.gmFullVideoAd = fullScreenAd;
        ecpmProvider = MediationEcpmFactory.create(placeId, fullScreenAd);
    }

    /**
     * 全屏视频广告是否准备好
     *
     * @param preferLoaded 是否 从加载成功 的时间点开始算有效时间
     */
    @Override
    public boolean isReady(boolean preferLoaded) {
        if (isConsumed()) {
            return false;
        }
        // An SDK-ready ad counts as ready however old it is; the time windows below only apply
        // when the SDK says no or the ad is null.
        if (gmFullVideoAd != null && gmFullVideoAd.isReady()) {
            return true;
        } else {
            if (preferLoaded) {
                return isRecentlyLoaded();
            } else {
                return isRecent();
            }
        }
    }

    private boolean isRecent() {
        return System.currentTimeMillis() - getCreatedTime() < AdConfig.fullScreenShowTimeout;
    }

    private boolean isRecentlyLoaded() {
        // The load time must also be within the window; it is 0 until markLoaded runs, so before
        // that this returns false.
        return isRecent() && System.currentTimeMillis() - getLoadedTime() < AdConfig.fullScreenShowTimeout;
    }

    @Override
    public String getEcpm() {
        if (gmFullVideoAd == null) {
            return "";
        }
        GMAdEcpmInfo showEcpm = gmFullVideoAd.getShowEcpm();
        if (showEcpm == null) {
            return "";
        }
        // Example: a pre-eCPM of "0" is replaced by the provider's value, while "12.5" is kept. A
        // value that fails to parse, null included, is caught here and returned unchanged.
        String preEcpm = showEcpm.getPreEcpm();
        try {
            if (ecpmProvider != null && Float.parseFloat(preEcpm) <= 0) {
                preEcpm = ecpmProvider.getEcpm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preEcpm;
    }

    @Override
    public String getAdNetworkId() {
        // Empty string when either the ad or its show info is absent; otherwise the show info's
        // network rit id is returned as given.
        if (gmFullVideoAd == null) {
            return "";
        }
        GMAdEcpmInfo showEcpm = gmFullVideoAd.getShowEcpm();
        if (showEcpm == null) {
            return "";
        }
        return showEcpm.getAdNetworkRitId();
    }

    @Override
    public byte getAdType() {
        return 6;
    }

    @Override
    public String getSdkPackage() {
        return "com.tt.ms.ad";
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
