package com.special.app;

import com.special.core.AppSettings;

/** App-level gates, read from the settings file through {@link AppSettings} (keys "app.*"). */
public class AppUtils {

    /** OEM master switch of the in-app red packet. */
    public static boolean isOemEnabled() {
        return AppSettings.getBoolean("app.oem_enabled");
    }

    /** Master switch of the exit retain dialogs. */
    public static boolean isBaoquGameEntryEnable() {
        return AppSettings.getBoolean("app.baoqu_game_entry_enabled");
    }

    /** Task users get the task, me and video tabs and the exit popups. */
    public static boolean isTaskUser() {
        return AppSettings.getBoolean("app.task_user");
    }

    public static boolean isReady() {
        return AppSettings.getBoolean("app.ready");
    }

    public static boolean isEnabled() {
        return AppSettings.getBoolean("app.enabled");
    }

    /** Reward ads may be shown. */
    public static boolean isAdAllowed() {
        return AppSettings.getBoolean("app.ad_allowed");
    }

    /** Activated installs get icons, interstitials, newbie task and daily withdraw. */
    public static boolean isActivated() {
        return AppSettings.getBoolean("app.activated");
    }
}
