package com.special.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class ClickUtils {

    private static long sLastClickTime;
    private static final Map<View, Long> sLastViewClick = new WeakHashMap<>();

    /** True when this click comes within {@code interval} ms of the last one: the click is ignored. */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < interval) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /** True when at least {@code interval} ms passed since the last allowed click on this view: the click may go through. */
    public static boolean checkClickInterval(View view, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastViewClick.get(view);
        if (last != null && now - last < interval) {
            return false;
        }
        sLastViewClick.put(view, now);
        return true;
    }
}
