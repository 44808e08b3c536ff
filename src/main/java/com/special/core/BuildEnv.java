/*
 * Debug switch from AppSettings; a missing key reads false.
 */
package com.special.core;

public class BuildEnv {

    public static boolean isDebugMode() {
        return AppSettings.getBoolean("build.debug_mode");
    }
}
