package com.special.common.config;

import com.special.core.AppSettings;

public class CommonConfig {

    private static final CommonConfig INSTANCE = new CommonConfig();

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    /** Popups (e.g. the login flow's) are switched on. */
    public boolean isPopupEnabled() {
        return AppSettings.getBoolean("common.popup_enabled");
    }
}
