// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.StandIn;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.core.CustomAdnHost;

/** A reward-video ad unit; its waterfall line is served by a custom adapter (see CustomAdnHost). */
public class GMRewardAd {
    private final Activity activity;
    private final String unitId;
    private GMCustomRewardAdapter adapter;
    private GMRewardedAdListener listener;
    private boolean loaded;

    public GMRewardAd(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        adapter = CustomAdnHost.create(unitId, GMCustomRewardAdapter.class, new GMCustomBaseAdapter.EventSink() {
            @Override
            public void onEvent(String event, Object arg) {
                switch (event) {
                    case "load_success":
                        loaded = true;
                        callback.onRewardVideoAdLoad();
                        break;
                    case "load_fail":
                        callback.onRewardVideoLoadFail((AdError) arg);
                        break;
                    case "cache":
                        callback.onRewardVideoCached();
                        break;
                    default:
                        if (listener != null) deliver(event, arg);
                }
            }
        });
        if (adapter == null) {
            callback.onRewardVideoLoadFail(new AdError(40006, "no ad unit config"));
            return;
        }
        adapter.load(activity, slot, CustomAdnHost.serviceConfig(unitId));
    }

    /**
     * StandIn's closed-early switch drops reward and complete events here; GroMore has no such
     * switch and sends them as the network reports them.
     */
    private void deliver(String event, Object arg) {
        // A video closed before its end has no reward and no completion.
        if (StandIn.isClosedEarly() && ("reward".equals(event) || "complete".equals(event))) return;
        switch (event) {
            case "show":
                listener.onRewardedAdShow();
                break;
            case "reward":
                listener.onRewardVerify((RewardItem) arg);
                break;
            case "click":
                listener.onRewardClick();
                break;
            case "complete":
                listener.onVideoComplete();
                break;
            case "close":
                listener.onRewardedAdClosed();
                break;
            default:
                break;
        }
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return loaded && adapter != null && adapter.isReadyStatus() == GMAdConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void showRewardAd(Activity activity) {
        if (!isReady()) {
            if (listener != null) listener.onRewardedAdShowFail(new AdError(40007, "ad not ready"));
            return;
        }
        adapter.showAd(activity);
    }

    public void destroy() {
        if (adapter != null) adapter.onDestroy();
    }
}
