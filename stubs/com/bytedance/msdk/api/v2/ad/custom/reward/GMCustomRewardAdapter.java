// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public abstract class GMCustomRewardAdapter extends GMCustomBaseAdapter {
    public abstract void load(Context context, GMAdSlotRewardVideo slot, GMCustomServiceConfig config);

    public abstract void showAd(Activity activity);

    public abstract GMAdConstant.AdIsReadyStatus isReadyStatus();

    public final void callLoadSuccess() {
        callEvent("load_success", null);
    }

    /**
     * The price is ignored by GMRewardAd, so no client-bidding ranking happens, unlike GroMore,
     * which weighs it against other waterfall lines.
     */
    public final void callLoadSuccess(double price) {
        callEvent("load_success", price);
    }

    public final void callAdVideoCache() {
        callEvent("cache", null);
    }

    public final void callRewardedAdShow() {
        callEvent("show", null);
    }

    public final void callRewardVerify(RewardItem item) {
        callEvent("reward", item);
    }

    public final void callRewardClick() {
        callEvent("click", null);
    }

    public final void callRewardVideoComplete() {
        callEvent("complete", null);
    }

    public final void callRewardedAdClosed() {
        callEvent("close", null);
    }
}
