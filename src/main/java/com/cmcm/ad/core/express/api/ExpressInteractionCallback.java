/*
 * Receives the render outcome and user interaction for an express ad; onRenderSuccess hands over
 * the rendered view with its width and height.
 */
package com.cmcm.ad.core.express.api;

import android.view.View;

/**
 * 模板广告交互回调
 */
public interface ExpressInteractionCallback {
    void onAdDismiss();

    void onAdClicked(View view, int type);

    void onAdShow(View view, int type);

    void onRenderFail(View view, String msg, int code);

    void onRenderSuccess(View view, float width, float height);
}
