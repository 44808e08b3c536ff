/*
 * Entry point that preloads a full-screen video for a placement id, given an activity, a priority
 * and a callback.
 */
package com.cmcm.ad.core.fullscreen.api;

import android.app.Activity;

/**
 * 全屏视频广告管理
 */
public interface FullScreenManagerApi {
    void preloadFullScreenVideo(Activity activity, String placeId, int priority, FullScreenLoadCallback callback);
}
