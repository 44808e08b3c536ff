// Stand-in for the GDT / YLH ad SDK (com.qq.e): called members only; no network.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.StandIn;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    /**
     * Instead of requesting ads over the network as the SDK does, this posts count made-up ads, or
     * a no-ad error.
     */
    public void loadData(final int count) {
        final boolean noAd = StandIn.isNoAd();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (noAd) {
                    listener.onNoAD(new AdError(5004, "没有广告"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeUnifiedADData("广告 " + posId + "-" + i));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
