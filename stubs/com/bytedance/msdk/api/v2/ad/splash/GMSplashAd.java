// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.core.CustomAdnHost;

/** A splash ad unit; its waterfall line is served by a custom adapter (see CustomAdnHost). */
public class GMSplashAd {
    public interface LoadCallback {
        void onSplashAdLoadSuccess();

        void onSplashAdLoadFail(AdError error);
    }

    public interface Listener {
        void onAdShow();

        void onAdClicked();

        void onAdDismiss();
    }

    private final Activity activity;
    private final String unitId;
    private GMCustomSplashAdapter adapter;
    private Listener listener;

    public GMSplashAd(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setAdSplashListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, final LoadCallback callback) {
        adapter = CustomAdnHost.create(unitId, GMCustomSplashAdapter.class, new GMCustomBaseAdapter.EventSink() {
            @Override
            public void onEvent(String event, Object arg) {
                if ("load_success".equals(event)) {
                    callback.onSplashAdLoadSuccess();
                } else if ("load_fail".equals(event)) {
                    callback.onSplashAdLoadFail((AdError) arg);
                } else if (listener != null) {
                    if ("show".equals(event)) listener.onAdShow();
                    if ("click".equals(event)) listener.onAdClicked();
                    if ("dismiss".equals(event)) listener.onAdDismiss();
                }
            }
        });
        if (adapter == null) {
            callback.onSplashAdLoadFail(new AdError(40006, "no ad unit config"));
            return;
        }
        adapter.load(activity, slot, CustomAdnHost.serviceConfig(unitId));
    }

    public void showAd(ViewGroup container) {
        if (adapter != null) adapter.showAd(container);
    }
}
