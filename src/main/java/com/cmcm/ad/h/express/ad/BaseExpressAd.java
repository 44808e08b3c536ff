/*
 * Holds the state every express ad shares: place id and slot key, a creation time and random
 * request id fixed in the constructor, and a consumed flag that subclasses set on show and check
 * before showing. The interrupt-play and destroy hooks do nothing here; subclasses call them
 * through super and add their own work.
 */
package com.cmcm.ad.h.express.ad;

import android.text.TextUtils;

import com.cmcm.ad.core.express.api.ExpressAdBase;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 模板广告实例基类
 *
 */
public abstract class BaseExpressAd implements ExpressAdBase {
    /**
     * 是否已被展示
     */
    private final AtomicBoolean consumed = new AtomicBoolean(false);
    protected String placeId;
    protected String slotKey;
    /**
     * Read by subclasses through getCreatedTime to judge expiry.
     */
    private final long createdTime;
    /** request id */
    private final String requestId;

    public BaseExpressAd(String placeId, String slotKey) {
        this.placeId = placeId;
        this.slotKey = slotKey;
        createdTime = System.currentTimeMillis();
        requestId = UUID.randomUUID().toString();
    }

    /**
     * slot key，为空时返回空串
     */
    @Override
    public final String getSlotKey() {
        if (TextUtils.isEmpty(slotKey)) {
            slotKey = "";
        }
        return slotKey;
    }

    protected long getCreatedTime() {
        return createdTime;
    }

    /**
     * 是否已被展示
     */
    public boolean isConsumed() {
        return consumed.get();
    }

    /**
     * 标记已被展示
     */
    public void markConsumed() {
        consumed.set(true);
    }

    @Override
    public void setCanInterruptPlay(boolean canInterruptPlay) {

    }

    @Override
    public void destroy() {

    }
}
