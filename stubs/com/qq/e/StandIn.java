// Stand-in for the GDT / YLH ad SDK (com.qq.e): called members only; no network.
package com.qq.e;

import android.os.Handler;
import android.os.Looper;

/** The one switch of the stand-in: a test's own call makes every GDT load answer "no ad". */
public final class StandIn {
    private static volatile boolean noAd;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setNoAd(boolean value) {
        noAd = value;
    }

    public static boolean isNoAd() {
        return noAd;
    }

    /** GDT answers loads on the main thread. */
    public static void post(Runnable r) {
        MAIN.post(r);
    }
}
