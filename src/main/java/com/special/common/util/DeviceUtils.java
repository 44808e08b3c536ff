package com.special.common.util;

import com.special.core.AppSettings;

/** Device-level modes, read from the settings file (keys "device.*"). */
public class DeviceUtils {

    /** Video mode: the short-video home layout and tabs instead of the answer home. */
    public static boolean isVideoMode() {
        return AppSettings.getBoolean("device.video_mode");
    }

    /** A restricted device gets no automatic answer guide. */
    public static boolean isRestricted() {
        return AppSettings.getBoolean("device.restricted");
    }
}
