/*
 * Video playback events for an express ad attached through bindVideoListener: load, play, pause,
 * resume, progress ticks, completion, errors and retry clicks.
 */
package com.cmcm.ad.core.express.api;

/**
 * 模板广告视频回调
 */
public interface ExpressVideoCallback {
    void onVideoLoad();

    void onVideoError(int errorCode, int extraCode);

    void onVideoAdStartPlay();

    void onVideoAdPaused();

    void onVideoAdContinuePlay();

    void onProgressUpdate(long current, long duration);

    void onVideoAdComplete();

    void onClickRetry();

    /** 视频观看时长达标，每个广告只回调一次 */
    void onProgressReached();
}
