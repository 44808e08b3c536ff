// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): called members only; no network.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    /**
     * Pangle keeps onAdDismiss here, but the other four methods sit in
     * ExpressAdInteractionListener, which this extends; the stub merges them.
     */
    interface AdInteractionListener {
        void onAdDismiss();

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    void setExpressInteractionListener(AdInteractionListener listener);

    void setVideoAdListener(ExpressVideoAdListener listener);

    int getInteractionType();

    View getExpressAdView();

    void render();

    void setCanInterruptVideoPlay(boolean canInterrupt);

    void destroy();
}
