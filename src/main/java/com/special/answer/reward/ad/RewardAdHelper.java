/*
 * Plays rewarded video ads through AdManager and passes each outcome to the caller's
 * RewardAdListener, after logging a reward_ad event tagged with the caller's scene. When the
 * caller passes no activity, the ad plays in a fallback host. The host is held weakly, and
 * attachListener keeps it current through a lifecycle observer that makes an activity the host on
 * each resume and drops it when that host is destroyed.
 */
package com.special.answer.reward.ad;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPositions;
import com.special.base.analytics.AnalyticsManager;

import java.lang.ref.WeakReference;

/**
 * 激励视频入口：通过 AdManager 播放，结果回调给调用方；调用方没有 activity 时用首页 attach 的 activity
 */
public class RewardAdHelper {
    public static final String EVENT = "reward_ad";

    /**
     * Weak, so a host held here does not keep a destroyed activity alive; the reference is
     * replaced, never cleared in place.
     */
    private static WeakReference<Activity> host = new WeakReference<>(null);

    /**
     * 宿主 activity 恢复时成为播放广告的 activity，销毁时解除
     */
    private static final LifecycleEventObserver HOST_OBSERVER = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME && source instanceof Activity) {
                attach((Activity) source);
            } else if (event == Lifecycle.Event.ON_DESTROY && host.get() == source) {
                host = new WeakReference<>(null);
            }
        }
    };

    public static void attach(Activity activity) {
        host = new WeakReference<>(activity);
    }

    /**
     * 可重复调用：同一 activity 只登记一次
     */
    public static void attachListener(FragmentActivity activity) {
        // Lifecycle ignores a second add of the same observer instance, which is why repeated
        // calls are harmless. A newly added observer is brought up to the current state, so an
        // activity that has already resumed becomes the host at once.
        activity.getLifecycle().addObserver(HOST_OBSERVER);
    }

    /**
     * 播放激励视频广告位的广告
     *
     * @param scene 调用场景
     */
    public static void showRewardAd(Activity activity, RewardAdListener listener, byte scene) {
        showRewardAdForPosition(activity, AdPositions.getRewardVideoPosId(), listener, scene, false);
    }

    /**
     * @param scene       调用场景，随上报记录
     * @param preloadNext 关闭后为该广告位预加载下一条
     */
    public static void showRewardAdForPosition(Activity activity, final String posId, final RewardAdListener listener,
                                               final byte scene, final boolean preloadNext) {
        // An explicit activity takes precedence over the host. A null or finishing target fails at
        // once, still reporting failed and calling onAdFailed.
        final Activity target = activity != null ? activity : host.get();
        if (target == null || target.isFinishing()) {
            report(scene, "failed");
            listener.onAdFailed();
            return;
        }
        AdManager.getInstance().showRewardVideo(target, posId, new AdManager.RewardVideoListener() {
            @Override
            public void onShown() {
                report(scene, "shown");
                listener.onAdShown();
            }

            @Override
            public void onFailed(int code, String msg) {
                report(scene, "failed");
                listener.onAdFailed();
            }

            @Override
            public void onClosed(boolean rewarded) {
                report(scene, rewarded ? "rewarded" : "closed");
                listener.onAdClosed(rewarded);
                if (preloadNext) {
                    // The preload uses the same activity the ad played in.
                    AdManager.getInstance().preload(target, posId, 1, null);
                }
            }
        });
    }

    private static void report(byte scene, String result) {
        AnalyticsManager.getInstance().report(EVENT, "scene", scene, "result", result);
    }
}
