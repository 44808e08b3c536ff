// Stand-in for the GDT / YLH ad SDK (com.qq.e): called members only; no network.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private volatile boolean loaded;
    private volatile boolean shown;

    /**
     * volumeOn is ignored here, while the SDK uses it to start the video with sound on or off.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final boolean noAd = StandIn.isNoAd();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noAd) {
                    listener.onError(new AdError(5004, "没有广告"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** Plays at once: shown, reward, complete, close. */
    public void showAD(Activity activity) {
        if (!isValid()) {
            listener.onError(new AdError(5002, "ad not valid"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(Collections.<String, Object>singletonMap("transId", posId));
        listener.onVideoComplete();
        listener.onADClose();
    }

    public boolean isValid() {
        return loaded && !shown;
    }

    /**
     * A fixed eCPM here, while the SDK returns the loaded ad's own price.
     */
    public int getECPM() {
        return 500;
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String adnId) {
    }
}
