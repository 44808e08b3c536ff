package com.special.answer.util;

import android.util.DisplayMetrics;

import com.special.base.application.BaseApplication;

/** Screens narrower than the 360dp design width get their fixed-size parts scaled down. */
public class ScreenUtil {

    private static final float DESIGN_WIDTH_DP = 360f;

    public static float getScale() {
        DisplayMetrics dm = BaseApplication.getContext().getResources().getDisplayMetrics();
        float widthDp = dm.widthPixels / dm.density;
        if (widthDp >= DESIGN_WIDTH_DP) {
            return 1.0f;
        }
        return widthDp / DESIGN_WIDTH_DP;
    }
}
