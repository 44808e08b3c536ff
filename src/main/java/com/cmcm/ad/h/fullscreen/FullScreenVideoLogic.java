/*
 * Runs full-screen video preloads for a single place id through its own FullScreenLoader. preload
 * refuses to start while the loader is fetching or preloading, reporting codes 10003 or 10004.
 * Otherwise it hands the loader the most recently set activity and a wrapper callback. setActivity
 * only stores a weak reference, which the next load reads.
 */
package com.cmcm.ad.h.fullscreen;

import android.app.Activity;

import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.core.fullscreen.api.FullScreenAdApi;
import com.cmcm.ad.core.fullscreen.api.FullScreenLoadCallback;
import com.cmcm.ad.core.fullscreen.api.FullScreenLogicApi;
import com.cmcm.ad.core.fullscreen.loader.FullScreenLoader;

import java.lang.ref.WeakReference;

/**
 * 不同广告位间信息隔离
 *
 */
public class FullScreenVideoLogic implements FullScreenLogicApi {
    private FullScreenLoader loader;
    private String placeId;
    /** Held weakly: the logic lives as long as the manager singleton, longer than any activity. */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public FullScreenVideoLogic(String placeId) {
        this.placeId = placeId;
        loader = new FullScreenLoader(placeId);
    }

    @Override
    public void preload(int priority, FullScreenLoadCallback callback) {
        // Fetching is checked first, so a loader that is both fetching and preloading reports
        // 10003.
        if (loader.isFetching()) {
            AdLogger.d("FullScreenAd", placeId + ":FullScreenVideoAdLogic [preloadFullScreenVideoAd] already in fetch full screen video ad");
            if (callback != null) callback.onLoadFailed(10003, "already in fetch full screen video ad");
            return;
        }
        if (loader.isPreloading()) {
            AdLogger.d("FullScreenAd", placeId + ":FullScreenVideoAdLogic [preloadFullScreenVideoAd] already in preload full screen video ad");
            if (callback != null) callback.onLoadFailed(10004, "already in preload full screen video ad");
            return;
        }
        // Preloads always go out with isPreload true.
        loadAd(true, priority, callback);
    }

    private void loadAd(boolean isPreload, int priority, FullScreenLoadCallback callback) {
        // Set on every load, so the loader sees the latest activity; it gets null if none was set
        // or it has been collected.
        loader.setActivity(activity.get());
        loader.load(isPreload, priority, new FullScreenLoadCallback() {
            // Each forward checks the caller's callback for null, so callers may pass null and
            // still start a load.
            @Override
            public void onLoadFailed(int errorCode, String detail) {
                if (callback != null) callback.onLoadFailed(errorCode, detail);
            }

            @Override
            public void onAdLoaded(FullScreenAdApi ad) {
                if (callback != null) callback.onAdLoaded(ad);
            }

            @Override
            public void onAdCached(FullScreenAdApi ad) {
                if (callback != null) callback.onAdCached(ad);
            }
        });
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
