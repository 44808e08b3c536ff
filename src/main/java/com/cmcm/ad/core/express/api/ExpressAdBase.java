/*
 * A loaded express (template) ad. show renders it and reports through ExpressInteractionCallback,
 * canShow tells callers whether it may still be shown, and destroy releases it.
 */
package com.cmcm.ad.core.express.api;

import android.view.View;

/**
 * 模板广告
 */
public interface ExpressAdBase {
    String getSlotKey();

    void setCanInterruptPlay(boolean canInterruptPlay);

    void destroy();

    void bindVideoListener(ExpressVideoCallback callback);

    int getInteractionType();

    /** 未展示过且未过期 */
    boolean canShow();

    View getExpressView();

    /** 渲染并展示，交互事件回调给 callback */
    void show(ExpressInteractionCallback callback);
}
