/*
 * Builds a MediationEcpmProvider over a GroMore full-video ad. The provider reads the best
 * waterfall price again on every getEcpm call, and a null ad gives a null provider.
 */
package com.cmcm.ad.mediation.ecpm;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;

/**
 * 为 GroMore 全屏视频广告创建备用价格：取瀑布流中的最优价格
 */
public class MediationEcpmFactory {

    /**
     * @return 没有广告时为 null
     */
    public static MediationEcpmProvider create(final String placeId, final GMFullVideoAd ad) {
        if (ad == null) {
            return null;
        }
        return new MediationEcpmProvider() {
            @Override
            public String getEcpm() {
                // When the ad has no best-price info, getEcpm returns null.
                GMAdEcpmInfo best = ad.getBestEcpm();
                return best == null ? null : best.getPreEcpm();
            }
        };
    }
}
