package com.special.common.kit;

import com.special.core.AppSettings;

public class LaunchPolicy {

    /** Launch-time flows (login dispatch) are allowed. */
    public static boolean isAllowed() {
        return AppSettings.getBoolean("launch.allowed");
    }
}
