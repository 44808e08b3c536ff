/*
 * Per-position full-screen video logic that takes an activity and preloads at a given priority.
 */
package com.cmcm.ad.core.fullscreen.api;

import android.app.Activity;

/**
 * 单个广告位的全屏视频逻辑
 */
public interface FullScreenLogicApi {
    void preload(int priority, FullScreenLoadCallback callback);

    void setActivity(Activity activity);
}
