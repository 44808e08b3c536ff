// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.ad.custom.base;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;

import java.util.Map;

/** Common base of the custom-network adapters; every call* event goes to the host that made the adapter. */
public abstract class GMCustomBaseAdapter {
    /** Receives an adapter's events: the host part of the stand-in (com.bytedance.msdk.core). */
    public interface EventSink {
        void onEvent(String event, Object arg);
    }

    private EventSink sink;
    private int biddingType;

    /** Called by the host when it creates the adapter. */
    public final void attachHost(EventSink sink, int biddingType) {
        this.sink = sink;
        this.biddingType = biddingType;
    }

    protected final void callEvent(String event, Object arg) {
        if (sink != null) sink.onEvent(event, arg);
    }

    public int getBiddingType() {
        return biddingType;
    }

    /** The host hears the app-side AdError that the load callbacks take. */
    public void callLoadFail(GMCustomAdError error) {
        callEvent("load_fail", new AdError(error.getCode(), error.getMessage()));
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
