// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.core;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.ad.custom.base.GMCustomBaseAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GroMore's part for custom networks (自定义ADN): the console names, per ad unit, the adapter class,
 * the network's own slot id and whether it bids. The host makes the adapter by that class name,
 * hands its events to the app on the main thread, and answers a bidding load with a bid result.
 */
public final class CustomAdnHost {
    /** ad unit id -> {adapter class, network slot id, bidding type} */
    private static final Map<String, String[]> CONSOLE = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static {
        // The app's reward-video unit: a GDT line served by the app's own adapter, bidding.
        configure("948000101", "com.cmcm.ad.mediation.adapter.gdt.GroMoreYLHRewardAdapter", "7001234567890001", 1);
    }

    private CustomAdnHost() {
    }

    /** One waterfall line as set in the console. */
    public static synchronized void configure(String unitId, String adapterClass, String adnSlotId, int biddingType) {
        CONSOLE.put(unitId, new String[]{adapterClass, adnSlotId, String.valueOf(biddingType)});
    }

    public static synchronized GMCustomServiceConfig serviceConfig(String unitId) {
        String[] line = CONSOLE.get(unitId);
        return line == null ? null : new GMCustomServiceConfig(line[1]);
    }

    /** Makes the unit's adapter by its class name; null when the console has no line or the class cannot be made. */
    public static <T extends GMCustomBaseAdapter> T create(String unitId, Class<T> kind, final GMCustomBaseAdapter.EventSink app) {
        String[] line;
        synchronized (CustomAdnHost.class) {
            line = CONSOLE.get(unitId);
        }
        if (line == null) return null;
        final T adapter;
        try {
            adapter = kind.cast(Class.forName(line[0]).getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            return null;
        }
        final int biddingType = Integer.parseInt(line[2]);
        adapter.attachHost(new GMCustomBaseAdapter.EventSink() {
            @Override
            public void onEvent(final String event, final Object arg) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        app.onEvent(event, arg);
                        if (biddingType == 1 && "load_success".equals(event)) {
                            adapter.receiveBidResult(true, price(arg), 0, null);
                        }
                    }
                });
            }
        }, biddingType);
        return adapter;
    }

    private static double price(Object arg) {
        if (arg instanceof Double) return (Double) arg;
        double best = 0;
        if (arg instanceof List) {
            for (Object ad : (List<?>) arg) {
                best = Math.max(best, ((GMCustomNativeAd) ad).getBiddingPrice());
            }
        }
        return best;
    }
}
