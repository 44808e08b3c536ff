// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): called members only; no network.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean noAd;

    /** The one switch of the stand-in: a test's own call makes every load answer "no ad". */
    public static void setNoAd(boolean value) {
        noAd = value;
    }

    static boolean isNoAd() {
        return noAd;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
