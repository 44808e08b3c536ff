// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.core.CustomAdnHost;

import java.util.List;

/**
 * A self-render (native) ad unit; its waterfall line is served by a custom adapter (see
 * CustomAdnHost). The loaded ads are handed back as the network made them: GroMore reads their
 * assets and asks them to bind to the app's views.
 */
public class GMUnifiedNativeAd {
    public interface LoadCallback {
        void onAdLoaded(List<GMCustomNativeAd> ads);

        void onAdLoadedFail(AdError error);
    }

    private final Context context;
    private final String unitId;

    public GMUnifiedNativeAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void loadAd(GMAdSlotNative slot, final LoadCallback callback) {
        GMCustomNativeAdapter adapter = CustomAdnHost.create(unitId, GMCustomNativeAdapter.class, new GMCustomBaseAdapter.EventSink() {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(String event, Object arg) {
                if ("load_success".equals(event)) {
                    callback.onAdLoaded((List<GMCustomNativeAd>) arg);
                } else if ("load_fail".equals(event)) {
                    callback.onAdLoadedFail((AdError) arg);
                }
            }
        });
        if (adapter == null) {
            callback.onAdLoadedFail(new AdError(40006, "no ad unit config"));
            return;
        }
        adapter.load(context, slot, CustomAdnHost.serviceConfig(unitId));
    }
}
