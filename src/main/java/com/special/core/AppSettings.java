package com.special.core;

import android.content.Context;
import android.content.Intent;

import com.special.base.application.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's switches and numbers (AnswerConfig, AppUtils, CommonConfig, FeatureConfig, LaunchPolicy,
 * DeviceUtils, BuildEnv), read once from the settings file shipped with the code. {@link #set} changes
 * one value the way a remote config update would: later reads see it and the config-change broadcast
 * goes out.
 */
public final class AppSettings {

    public static final String FILE = "app_settings.properties";
    public static final String ACTION_CHANGED = "com.base.cloud_config.action.CloudDataChange";

    private static Properties sValues;

    private AppSettings() {
    }

    private static synchronized Properties values() {
        if (sValues == null) {
            Properties p = new Properties();
            try (InputStream in = AppSettings.class.getClassLoader().getResourceAsStream(FILE)) {
                if (in == null) {
                    throw new IllegalStateException(FILE + " is missing");
                }
                p.load(new java.io.InputStreamReader(in, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + FILE, e);
            }
            sValues = p;
        }
        return sValues;
    }

    public static String getString(String key) {
        return values().getProperty(key, "");
    }

    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }

    public static int getInt(String key) {
        String v = getString(key).trim();
        return v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    /** Changes one value and announces the change inside the app. */
    public static void set(String key, String value) {
        values().setProperty(key, value);
        Context context = BaseApplication.getContext();
        if (context != null) {
            Intent intent = new Intent(ACTION_CHANGED);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /** Drops every change: the next read sees the settings file again. */
    public static synchronized void reset() {
        sValues = null;
    }
}
