/*
 * Process-wide entry point for full-screen video preloads. It creates one FullScreenVideoLogic per
 * place id on first use and keeps it for the life of the singleton, so each place id has its own
 * loader and busy state. preloadFullScreenVideo rejects an empty place id with code 10000, picks
 * the activity to hand on, and delegates the preload.
 */
package com.cmcm.ad.h.fullscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.cmcm.ad.core.fullscreen.api.FullScreenLoadCallback;
import com.cmcm.ad.core.fullscreen.api.FullScreenLogicApi;
import com.cmcm.ad.core.fullscreen.api.FullScreenManagerApi;
import com.special.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 主要作用是维护其他信息，管理不同广告位置信息隔离
 *
 */
public class FullScreenVideoManager implements FullScreenManagerApi {
    private static volatile FullScreenVideoManager instance;

    private final HashMap<String, FullScreenLogicApi> logicMap = new HashMap<>();
    /** Held weakly: this singleton must not keep a finished activity alive. */
    private WeakReference<Activity> activity = new WeakReference<>(null);

    public static FullScreenVideoManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (FullScreenVideoManager.class) {
                if (instance == null) {
                    instance = new FullScreenVideoManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void preloadFullScreenVideo(Activity activity, String placeId, int priority, FullScreenLoadCallback callback) {
        if (TextUtils.isEmpty(placeId)) {
            // The callback is told before logging, and no logic is created for an empty id.
            if (callback != null) callback.onLoadFailed(10000, "place id is empty");
            Logger.d("FullScreenAd", placeId + ":FullScreenVideoAdManager [preloadFullScreenVideoAd] placeId is empty");
            return;
        }

        FullScreenLogicApi currentLogic = getLogic(placeId);
        // A null activity falls back to the last non-null one passed for any place id, or null
        // when there was none or it has been collected.
        if (activity != null) {
            this.activity = new WeakReference<>(activity);
            currentLogic.setActivity(activity);
        } else {
            currentLogic.setActivity(this.activity.get());
        }
        currentLogic.preload(priority, callback);
    }

    /**
     * Synchronized so that concurrent first calls for one place id share a single logic instead of
     * each creating its own; the HashMap is only touched here.
     */
    private synchronized FullScreenLogicApi getLogic(String placeId) {
        FullScreenLogicApi current = logicMap.get(placeId);
        if (current == null) {
            current = new FullScreenVideoLogic(placeId);
            logicMap.put(placeId, current);
        }
        return current;
    }
}
