// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): called members only; no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The stand-in's express ad: render() answers render success; once its view is on screen it plays at
 * once (shown, video start, full progress, complete) and is closed (dismiss).
 */
class StandInExpressAd implements TTNativeExpressAd {
    private final FrameLayout view;
    private AdInteractionListener listener;
    private ExpressVideoAdListener videoListener;

    StandInExpressAd(Context context) {
        view = new FrameLayout(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                post(new Runnable() {
                    @Override
                    public void run() {
                        play();
                    }
                });
            }
        };
    }

    private void play() {
        if (listener != null) listener.onAdShow(view, getInteractionType());
        if (videoListener != null) {
            videoListener.onVideoAdStartPlay();
            videoListener.onProgressUpdate(5000, 5000);
            videoListener.onVideoAdComplete();
        }
        if (listener != null) listener.onAdDismiss();
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public View getExpressAdView() {
        return view;
    }

    @Override
    public void render() {
        if (listener != null) listener.onRenderSuccess(view, 300, 250);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    @Override
    public void destroy() {
        listener = null;
        videoListener = null;
    }
}
