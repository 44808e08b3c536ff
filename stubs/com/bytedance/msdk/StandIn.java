// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk;

/**
 * The switches of the stand-in, each set by a test's own call: every GroMore load answers "no ad";
 * the user closes every reward video before its end (shown, then closed, no reward).
 */
public final class StandIn {
    private static volatile boolean noAd;
    private static volatile boolean closedEarly;

    public static void setNoAd(boolean value) {
        noAd = value;
    }

    public static boolean isNoAd() {
        return noAd;
    }

    public static void setClosedEarly(boolean value) {
        closedEarly = value;
    }

    public static boolean isClosedEarly() {
        return closedEarly;
    }
}
