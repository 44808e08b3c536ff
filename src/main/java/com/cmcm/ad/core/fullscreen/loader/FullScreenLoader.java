/*
 * Loads a full-screen video for one placement through a fallback chain. GroMore goes first; the
 * Kuaishou backup follows if AdPositions has one, then the direct Pangle slot through
 * ThirdAdManager. Each failure moves on to the next source, and the first success ends the chain
 * in finish. finish clears the in-flight flags, calls markLoaded, stores the ad as cachedAd and
 * reports it; if every source fails, the caller gets ERROR_NO_AD. load returns cachedAd first
 * while it is ready, so a real request needs setActivity to have been given an activity that is
 * still alive.
 */
package com.cmcm.ad.core.fullscreen.loader;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.cmcm.ad.AdPositions;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.core.fullscreen.api.FullScreenAdApi;
import com.cmcm.ad.core.fullscreen.api.FullScreenLoadCallback;
import com.cmcm.ad.h.fullscreen.ad.BaseFullScreenAd;
import com.cmcm.ad.h.fullscreen.ad.GmFullScreenAd;
import com.cmcm.ad.h.fullscreen.ad.KsFullScreenAd;
import com.cmcm.ad.h.fullscreen.ad.ThirdFullScreenAd;
import com.cmcm.ad.third_ad.manager.ThirdAdManager;
import com.cmcm.ad.waterfall.config.WaterfallConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 单个广告位的全屏视频加载：依次尝试 GroMore、快手、穿山甲直投，交回第一个加载成功的广告。
 * 已有可用广告时直接交回缓存。
 */
public class FullScreenLoader {
    private static final String TAG = "FullScreenAd";
    /** 没有 activity，无法加载 */
    public static final int ERROR_NO_ACTIVITY = 10001;
    /** 所有广告源都没有广告 */
    public static final int ERROR_NO_AD = 10002;

    private final String placeId;
    /** Held weakly: the loader lives as long as the manager singleton, longer than any activity. */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * Set when a non-preload load starts and cleared in finish. It lets callers see through
     * isFetching that an immediate fetch is in flight.
     */
    private volatile boolean fetching;
    /**
     * The same flag for preloads, read through isPreloading and cleared in finish.
     */
    private volatile boolean preloading;
    /**
     * Written only in finish on success. A failed load leaves any earlier ad here.
     */
    private FullScreenAdApi cachedAd;

    public FullScreenLoader(String placeId) {
        this.placeId = placeId;
    }

    public boolean isFetching() {
        return fetching;
    }

    public boolean isPreloading() {
        return preloading;
    }

    /**
     * Replaces the weak reference, so only the most recently set activity is used for later loads.
     */
    public void setActivity(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * @param isPreload true 为预加载，false 为即时拉取
     */
    public void load(boolean isPreload, int priority, FullScreenLoadCallback callback) {
        // The cache check comes before the activity check, so a ready cached ad is returned even
        // after the activity has been collected.
        Activity activity = this.activity.get();
        if (cachedAd != null && cachedAd.isReady(false)) {
            callback.onAdCached(cachedAd);
            return;
        }
        if (activity == null) {
            callback.onLoadFailed(ERROR_NO_ACTIVITY, "activity is null");
            return;
        }
        // Each call sets exactly one of the two flags; finish clears both whichever one was set.
        if (isPreload) {
            preloading = true;
        } else {
            fetching = true;
        }
        AdLogger.d(TAG, placeId + ":FullScreenLoader load, priority " + priority);
        // The priority is only logged here; it is not passed to any ad source.
        loadGroMore(activity, callback);
    }

    private int getAdType() {
        WaterfallConfig config = WaterfallConfig.get(placeId);
        // A placement without a WaterfallConfig gets ad type 1.
        return config == null ? 1 : config.getAdType();
    }

    private void loadGroMore(final Activity activity, final FullScreenLoadCallback callback) {
        // A new GMFullVideoAd is created for every attempt.
        final GMFullVideoAd ad = new GMFullVideoAd(activity, placeId);
        ad.loadAd(new GMAdSlotFullVideo.Builder().build(), new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                // The chain finishes on the load callback without waiting for onFullVideoCached.
                finish(new GmFullScreenAd(placeId, placeId, getAdType(), ad), callback);
            }

            @Override
            public void onFullVideoCached() {
            }

            @Override
            public void onFullVideoLoadFail(AdError error) {
                AdLogger.d(TAG, placeId + ":GroMore no ad " + error.code);
                // A GroMore failure falls through to Kuaishou with the same activity and callback.
                loadKs(activity, callback);
            }
        });
    }

    private void loadKs(final Activity activity, final FullScreenLoadCallback callback) {
        final long ksPosId = AdPositions.getKsPosId(placeId);
        // 0 is what getKsPosId returns when the placement has no Kuaishou backup, so Kuaishou is
        // skipped.
        if (ksPosId == 0) {
            loadThird(activity, callback);
            return;
        }
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(new KsScene.Builder(ksPosId).build(),
                new KsLoadManager.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        AdLogger.d(TAG, placeId + ":Kuaishou no ad " + code);
                        loadThird(activity, callback);
                    }

                    @Override
                    public void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads) {
                        if (ads == null || ads.isEmpty()) {
                            // A null or empty result is treated the same as an error.
                            loadThird(activity, callback);
                            return;
                        }
                        // The Kuaishou position id is turned into a string to serve as this ad's
                        // slot id.
                        finish(new KsFullScreenAd(placeId, String.valueOf(ksPosId), ads.get(0), false), callback);
                    }
                });
    }

    private void loadThird(Activity activity, final FullScreenLoadCallback callback) {
        final String slotId = AdPositions.getThirdSlotId(placeId);
        if (slotId == null) {
            // With no backups at all the path is: GroMore fails, ksPosId is 0, slotId is null, and
            // the callback gets onLoadFailed(ERROR_NO_AD, "no ad").
            finish(null, callback);
            return;
        }
        ThirdAdManager.loadFullScreen(activity, slotId, new FullScreenLoadCallback() {
            @Override
            public void onLoadFailed(int errorCode, String detail) {
                AdLogger.d(TAG, placeId + ":third no ad " + errorCode);
                // The direct-Pangle error code is only logged; the caller always sees ERROR_NO_AD.
                finish(null, callback);
            }

            @Override
            public void onAdLoaded(FullScreenAdApi ad) {
                // Wrapped with this placement, the direct-Pangle slot id and the placement's ad
                // type.
                finish(new ThirdFullScreenAd(placeId, slotId, getAdType(), ad), callback);
            }

            @Override
            public void onAdCached(FullScreenAdApi ad) {
                // A cached direct ad is handled exactly like a freshly loaded one.
                onAdLoaded(ad);
            }
        });
    }

    private void finish(BaseFullScreenAd ad, FullScreenLoadCallback callback) {
        // The flags are cleared before the callback runs, so a callback that starts another load
        // does not see a stale in-flight state.
        preloading = false;
        fetching = false;
        if (ad == null) {
            callback.onLoadFailed(ERROR_NO_AD, "no ad");
            return;
        }
        // The load time is where "preferLoaded" readiness counts from.
        ad.markLoaded();
        // The new ad replaces any earlier cachedAd, and later load calls return it while it stays
        // ready.
        cachedAd = ad;
        callback.onAdLoaded(ad);
    }
}
