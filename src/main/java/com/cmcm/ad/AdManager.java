/*
 * Wraps the full-screen video manager so each position can be preloaded, and keeps the latest
 * loaded or cached ad for each position id in a map guarded by the instance lock. isAdReady
 * answers from that map, so it can only be true after a preload has reported an ad.
 * showRewardVideo first calls markConsumed on the stored ad for the position. It then builds,
 * loads and plays a separate GroMore reward ad for the same id, and reports shown, failed or
 * closed (with the verified-reward flag) to the caller's listener.
 */
package com.cmcm.ad;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.core.fullscreen.api.FullScreenAdApi;
import com.cmcm.ad.core.fullscreen.api.FullScreenLoadCallback;
import com.cmcm.ad.h.fullscreen.FullScreenVideoManager;
import com.cmcm.ad.h.fullscreen.ad.BaseFullScreenAd;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告入口：按广告位预加载全屏视频并查询是否可用，播放激励视频（GroMore）
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed instance.
     */
    private static volatile AdManager instance;

    /** 每个广告位最近一次加载到（或缓存）的全屏视频广告 */
    private final Map<String, FullScreenAdApi> ads = new HashMap<>();

    /**
     * 激励视频结果
     */
    public interface RewardVideoListener {
        void onShown();

        void onFailed(int code, String msg);

        /**
         * @param rewarded 奖励是否已验证
         */
        void onClosed(boolean rewarded);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both onAdLoaded and onAdCached store the ad before forwarding it. A failure is only logged
     * and forwarded, so an ad stored by an earlier preload stays in the map. The callback may be
     * null.
     */
    public void preload(Activity activity, final String posId, int priority, final FullScreenLoadCallback callback) {
        FullScreenVideoManager.getInstance().preloadFullScreenVideo(activity, posId, priority, new FullScreenLoadCallback() {
            @Override
            public void onLoadFailed(int errorCode, String detail) {
                AdLogger.d(TAG, posId + " preload failed " + errorCode + " " + detail);
                if (callback != null) callback.onLoadFailed(errorCode, detail);
            }

            @Override
            public void onAdLoaded(FullScreenAdApi ad) {
                // A later result for the same posId replaces the earlier one in the map.
                keep(posId, ad);
                if (callback != null) callback.onAdLoaded(ad);
            }

            @Override
            public void onAdCached(FullScreenAdApi ad) {
                keep(posId, ad);
                if (callback != null) callback.onAdCached(ad);
            }
        });
    }

    /**
     * Synchronized because HashMap is not thread-safe. Writes from load callbacks and reads in
     * isAdReady and showRewardVideo all go through this same lock.
     */
    private synchronized void keep(String posId, FullScreenAdApi ad) {
        ads.put(posId, ad);
    }

    /**
     * 该广告位是否有可展示的广告
     *
     * @param preferLoaded 是否从加载成功的时间点开始算有效时间
     */
    public synchronized boolean isAdReady(String posId, boolean preferLoaded) {
        // A position that was never preloaded, or whose last preload failed, returns false.
        // Otherwise the ad's own isReady decides, using preferLoaded.
        FullScreenAdApi ad = ads.get(posId);
        return ad != null && ad.isReady(preferLoaded);
    }

    /**
     * 播放该广告位的激励视频；广告位预加载的广告随之用掉
     */
    public void showRewardVideo(final Activity activity, String posId, final RewardVideoListener listener) {
        // The lock covers only the map read and markConsumed; the reward-ad load below runs
        // outside it. The stored ad is not removed from the map.
        synchronized (this) {
            FullScreenAdApi ad = ads.get(posId);
            if (ad instanceof BaseFullScreenAd) {
                ((BaseFullScreenAd) ad).markConsumed();
            }
        }
        // A new GMRewardAd is created and loaded on every call; the preloaded full-screen ad is
        // not the one that gets played.
        final GMRewardAd rewardAd = new GMRewardAd(activity, posId);
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            // Starts false and is set only in onRewardVerify. If the ad closes without a verify
            // callback, the listener receives onClosed(false).
            private boolean rewarded;

            @Override
            public void onRewardedAdShow() {
                listener.onShown();
            }

            @Override
            public void onRewardedAdShowFail(AdError error) {
                listener.onFailed(error.code, error.message);
                // The ad is destroyed after a show failure and also after close, so it is released
                // on both of those endings.
                rewardAd.destroy();
            }

            @Override
            public void onRewardClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onRewardVerify(RewardItem item) {
                rewarded = item.rewardVerify();
            }

            @Override
            public void onRewardedAdClosed() {
                listener.onClosed(rewarded);
                rewardAd.destroy();
            }
        });
        // Requests one unit of the named reward, with sound on.
        GMAdSlotRewardVideo slot = new GMAdSlotRewardVideo.Builder().setRewardName("金币").setRewardAmount(1)
                .setMuted(false).build();
        rewardAd.loadAd(slot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
            }

            @Override
            public void onRewardVideoCached() {
                // Showing waits for the cached callback rather than onRewardVideoAdLoad, so
                // playback starts only once the video is cached.
                rewardAd.showRewardAd(activity);
            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                AdLogger.d(TAG, "reward video load failed " + error.code + " " + error.message);
                // Load failures arrive through the same onFailed as show failures; the listener
                // can tell them apart only by code and message.
                listener.onFailed(error.code, error.message);
            }
        });
    }
}
