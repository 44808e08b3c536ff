// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    public static class Builder {
        public GMAdSlotSplash build() {
            return new GMAdSlotSplash();
        }
    }
}
