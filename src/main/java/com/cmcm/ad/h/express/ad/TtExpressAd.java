/*
 * Adapts one TTNativeExpressAd to the express ad interface by forwarding its listener callbacks to
 * the caller's callbacks. On top of that it adds a click report and a one-time progress-reached
 * signal derived from video progress. show binds the interaction listener, renders and marks the
 * ad consumed, after which canShow returns false. canShow also requires a wrapped ad and an age
 * under AdConfig.expressShowTimeout. A null wrapped ad makes binding, rendering, interrupt control
 * and destroy do nothing.
 */
package com.cmcm.ad.h.express.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.ad.core.AdConfig;
import com.cmcm.ad.core.express.api.ExpressInteractionCallback;
import com.cmcm.ad.core.express.api.ExpressVideoCallback;
import com.cmcm.ad.core.report.helper.ReporterHelper;

/**
 * 通用信息流模板广告实现类
 *
 */
public class TtExpressAd extends BaseExpressAd {
    private TTNativeExpressAd ttAd;

    private final int minVideoDurationMs = 2000;// 视频观看时长达标阈值，单位 毫秒
    /**
     * Set once the threshold is met and never cleared, so onProgressReached fires at most once per
     * instance, even if bindVideoListener is called again.
     */
    private boolean progressReached;

    public TtExpressAd(String placeId, String slotKey, TTNativeExpressAd ttAd) {
        super(placeId, slotKey);
        this.ttAd = ttAd;
    }

    /**
     * 绑定交互监听器
     */
    public void bindInteractionListener(final ExpressInteractionCallback callback) {
        // Without a wrapped ad no listener is set, so the callback never fires.
        if (ttAd == null) return;
        ttAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                callback.onAdDismiss();
            }

            @Override
            public void onAdClicked(View view, int type) {
                callback.onAdClicked(view, type);
                // Each click is reported after the caller's callback, tagged with the slotKey
                // field as it stands at that moment.
                ReporterHelper.report(1, 1, slotKey);
            }

            @Override
            public void onAdShow(View view, int type) {
                callback.onAdShow(view, type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                callback.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                callback.onRenderSuccess(view, width, height);
            }
        });
    }

    /**
     * 绑定视频播放监听器
     */
    @Override
    public void bindVideoListener(final ExpressVideoCallback callback) {
        if (ttAd != null && callback != null) {
            ttAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    callback.onVideoLoad();
                }

                @Override
                public void onVideoError(int code, int extraCode) {
                    callback.onVideoError(code, extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    callback.onVideoAdStartPlay();
                }

                @Override
                public void onVideoAdPaused() {
                    callback.onVideoAdPaused();
                }

                @Override
                public void onVideoAdContinuePlay() {
                    callback.onVideoAdContinuePlay();
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    callback.onProgressUpdate(current, duration);
                    if (!progressReached) {
                        // Videos longer than the threshold must play 2000 ms: with duration 15000,
                        // current 1500 does not count and 2000 does. Videos of 2000 ms or less
                        // count on any progress above 0, e.g. duration 1500, current 100.
                        if (duration > minVideoDurationMs) {
                            if (current >= minVideoDurationMs) {
                                progressReached = true;
                            }
                        } else if (current > 0) {
                            progressReached = true;
                        }
                        if (progressReached) notifyProgressReached(callback);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    callback.onVideoAdComplete();
                }

                @Override
                public void onClickRetry() {
                    callback.onClickRetry();
                }

                private void notifyProgressReached(ExpressVideoCallback callback) {
                    if (callback != null) callback.onProgressReached();
                }
            });
        }
    }

    /**
     * 将穿山甲的交互类型映射为本地交互类型，未知类型返回 0
     */
    @Override
    public int getInteractionType() {
        int ttInteractionType = ttAd.getInteractionType();
        int interactionType;
        // Maps SDK type 2 to 3, 3 to 2 and 4 to 1; every other value, such as 5, gives 0.
        switch (ttInteractionType) {
            case 2:
                interactionType = 3;
                break;
            case 3:
                interactionType = 2;
                break;
            case 4:
                interactionType = 1;
                break;
            default:
                interactionType = 0;
                break;
        }
        return interactionType;
    }

    /**
     * @return true 有效，false 无效
     */
    @Override
    public boolean canShow() {
        // A shown ad is never offered again; otherwise validity comes down to isTimeValid.
        if (isConsumed()) return false;
        return isTimeValid();
    }

    /**
     * @return 模板信息流广告view
     */
    @Override
    public View getExpressView() {
        if (ttAd != null) return ttAd.getExpressAdView();

        return null;
    }

    @Override
    public void show(ExpressInteractionCallback callback) {
        bindInteractionListener(callback);
        if (ttAd != null) ttAd.render();
        // Marked consumed right after render is called, whatever the render callbacks later
        // report, so canShow turns false from here on.
        markConsumed();
    }

    @Override
    public void setCanInterruptPlay(boolean canInterruptPlay) {
        // The base hook does nothing; the flag only reaches the SDK when a wrapped ad exists.
        super.setCanInterruptPlay(canInterruptPlay);
        if (ttAd != null) ttAd.setCanInterruptVideoPlay(canInterruptPlay);
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroy() {
        super.destroy();
        if (ttAd != null) ttAd.destroy();
    }

    private boolean isTimeValid() {
        // Example: with a timeout of 30000 ms, an ad created 29999 ms ago is valid and one created
        // 30000 ms ago is not; a null wrapped ad is never valid.
        return ttAd != null && System.currentTimeMillis() - getCreatedTime() < AdConfig.expressShowTimeout;
    }
}
