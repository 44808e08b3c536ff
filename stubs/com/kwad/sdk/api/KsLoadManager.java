// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; no network.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
    }

    /**
     * Ignores the scene, always yielding one ad; Kuaishou fetches by its position id.
     */
    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        final boolean noAd = KsAdSDK.isNoAd();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (noAd) {
                    listener.onError(40003, "no ad");
                } else {
                    listener.onFullScreenVideoResult(Collections.singletonList(new KsFullScreenVideoAd()));
                }
            }
        });
    }
}
