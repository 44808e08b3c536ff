package com.cmcm.ad.h.fullscreen.ad;

import android.text.TextUtils;

import com.cmcm.ad.core.fullscreen.api.FullScreenAdApi;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * full screen video ad instance
 */
public abstract class BaseFullScreenAd implements FullScreenAdApi {
    /**
     * slot key, never null when read
     */
    private String slotKey;
    private AtomicBoolean consumed = new AtomicBoolean(false);
    private String placeId;
    private int adType;
    /**
     * creation time
     */
    private long createdTime;
    private long loadedTime;
    /**
     * request id
     */
    private String requestId;

    public BaseFullScreenAd(String placeId, String slotKey, int adType) {
        this.placeId = placeId;
        this.adType = adType;
        this.slotKey = slotKey;

        // Each instance gets its own random request id.
        this.requestId = UUID.randomUUID().toString();
        this.createdTime = System.currentTimeMillis();

        // only 1 and 2 are accepted, anything else falls back to 1
        if (this.adType != 1 && this.adType != 2) {
            this.adType = 1;
        }
    }

    /**
     * slot key, empty string when not set
     */
    @Override
    public final String getSlotKey() {
        // The empty string is written back, so the field stays non-null after the first read.
        if (TextUtils.isEmpty(slotKey)) {
            slotKey = "";
        }
        return slotKey;
    }

    public final void markLoaded() {
        // Only the first call records a time, and later calls keep it. Until then getLoadedTime
        // returns 0.
        if (this.loadedTime != 0) {
            return;
        }
        this.loadedTime = System.currentTimeMillis();
    }

    protected long getCreatedTime() {
        return createdTime;
    }

    protected long getLoadedTime() {
        return loadedTime;
    }

    public boolean isConsumed() {
        return consumed.get();
    }

    public void markConsumed() {
        consumed.set(true);
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public String getAdNetworkId() {
        return "";
    }

    /**
     * Null by default; subclasses that have a price override this.
     */
    @Override
    public String getEcpm() {
        return null;
    }
}
