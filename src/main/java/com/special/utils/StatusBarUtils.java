package com.special.utils;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {

    /** Height of the system status bar in pixels (24dp when the system does not say). */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return DensityUtils.dp2px(context, 24);
    }
}
