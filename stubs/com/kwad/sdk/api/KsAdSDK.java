// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api): called members only; no network.
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile boolean noAd;

    /** The one switch of the stand-in: a test's own call makes every load answer "no ad". */
    public static void setNoAd(boolean value) {
        noAd = value;
    }

    static boolean isNoAd() {
        return noAd;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
