// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.ad.custom.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public abstract class GMCustomSplashAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotSplash slot, GMCustomServiceConfig config);

    public abstract void showAd(ViewGroup container);

    public abstract GMAdConstant.AdIsReadyStatus isReadyStatus();

    public final void callLoadSuccess() {
        callEvent("load_success", null);
    }

    /**
     * GMSplashAd ignores this price, so no bid ranking happens here, unlike GroMore's client
     * bidding.
     */
    public final void callLoadSuccess(double price) {
        callEvent("load_success", price);
    }

    public final void callSplashAdShow() {
        callEvent("show", null);
    }

    public final void callSplashAdClicked() {
        callEvent("click", null);
    }

    public final void callSplashAdDismiss() {
        callEvent("dismiss", null);
    }
}
