/*
 * Thin wrappers over android.util.Log. Every method passes the message through String.valueOf, so
 * a null message is logged as the text "null" rather than handed to Log as null.
 */
package com.special.utils;

import android.util.Log;

/**
 * The app's log: one tag per call site, written to logcat.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Answer";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * For call sites that have no tag of their own.
     */
    public static void d(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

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
