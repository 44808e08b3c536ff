package com.special.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.special.base.application.BaseApplication;

/** Values shared by every part of the app. */
public class CommonPrefs {

    private static final String FILE = "common_prefs";
    private static final String KEY_USER_START_TIME = "user_start_time";

    private static final CommonPrefs INSTANCE = new CommonPrefs();

    public static CommonPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** Stores now as the user's start time unless the app has started before. */
    public void initUserStartTime() {
        if (!prefs().contains(KEY_USER_START_TIME)) {
            prefs().edit().putLong(KEY_USER_START_TIME, System.currentTimeMillis()).apply();
        }
    }

    /** Time of the app's first start (ms). */
    public long getUserStartTime() {
        return prefs().getLong(KEY_USER_START_TIME, 0L);
    }
}
