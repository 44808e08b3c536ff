// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk;

/** The one switch of the stand-in: a test's own call makes every GroMore load answer "no ad". */
public final class StandIn {
    private static volatile boolean noAd;

    public static void setNoAd(boolean value) {
        noAd = value;
    }

    public static boolean isNoAd() {
        return noAd;
    }
}
