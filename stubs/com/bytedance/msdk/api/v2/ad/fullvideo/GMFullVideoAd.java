// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/** A full-screen video ad unit served by GroMore's own waterfall. */
public class GMFullVideoAd {
    private final String unitId;
    private volatile boolean loaded;

    public GMFullVideoAd(Activity activity, String unitId) {
        this.unitId = unitId;
    }

    /**
     * The slot is never read here, while GroMore builds its load request from it.
     */
    public void loadAd(GMAdSlotFullVideo slot, final GMFullVideoAdLoadCallback callback) {
        final boolean noAd = StandIn.isNoAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noAd) {
                    callback.onFullVideoLoadFail(new AdError(20005, "no ad"));
                    return;
                }
                loaded = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public boolean isReady() {
        return loaded;
    }

    public GMAdEcpmInfo getShowEcpm() {
        return loaded ? new GMAdEcpmInfo("0", unitId) : null;
    }

    public GMAdEcpmInfo getBestEcpm() {
        return loaded ? new GMAdEcpmInfo("300", unitId) : null;
    }
}
