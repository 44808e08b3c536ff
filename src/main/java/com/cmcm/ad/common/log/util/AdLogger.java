/*
 * Thin wrappers over android.util.Log: d and debug both log at debug level, info and warn at their
 * own levels. String.valueOf turns a null message into the text "null" before it reaches Log.
 */
package com.cmcm.ad.common.log.util;

import android.util.Log;

/**
 * 广告模块日志
 */
public class AdLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
