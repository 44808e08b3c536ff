// Stand-in for the GDT / YLH ad SDK (com.qq.e): called members only; no network.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.StandIn;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    /** How long a fetched splash stays valid. */
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final Context context;
    private final SplashADListener listener;
    private volatile long expireTime;
    private volatile boolean shown;

    /**
     * posId and fetchDelay are ignored here, unlike the SDK, which uses both to fetch the ad.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        final boolean noAd = StandIn.isNoAd();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noAd) {
                    listener.onNoAD(new AdError(5004, "没有广告"));
                    return;
                }
                expireTime = SystemClock.elapsedRealtime() + VALID_MS;
                listener.onADLoaded(expireTime);
            }
        });
    }

    /** Plays at once: present, exposure, the last tick, dismissed. */
    public void showAd(ViewGroup container) {
        shown = true;
        container.addView(new View(context));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(0);
        listener.onADDismissed();
    }

    public boolean isValid() {
        return !shown && expireTime > SystemClock.elapsedRealtime();
    }

    /**
     * A fixed eCPM here, while the SDK returns the loaded ad's own price.
     */
    public int getECPM() {
        return 800;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
