/*
 * Outcome of a full-screen load: a failure code with detail, a newly loaded ad, or an existing
 * cached ad.
 */
package com.cmcm.ad.core.fullscreen.api;

/**
 * 全屏视频广告加载结果
 */
public interface FullScreenLoadCallback {
    void onLoadFailed(int errorCode, String detail);

    /** 新加载成功 */
    void onAdLoaded(FullScreenAdApi ad);

    /** 已有可用的缓存广告，未重新加载 */
    void onAdCached(FullScreenAdApi ad);
}
