package com.special.base.application;

import android.app.Application;
import android.content.Context;

import com.special.common.onePxForTask.KeepTaskOnepxActivity;
import com.special.common.prefs.CommonPrefs;
import com.special.core.AppSettings;
import com.special.gamebase.session.UserSessionManager;

/** The app's Application: the app-wide context and the per-process launch state. */
public class BaseApplication extends Application {

    private static Context sContext;
    /** True for a fresh process until the answer page clears it. */
    private static boolean sLaunchCode;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        sLaunchCode = true;
        // A new process reads the settings file afresh.
        AppSettings.reset();
        // Nor has it a login under way.
        UserSessionManager.reset();
        CommonPrefs.getInstance().initUserStartTime();
        KeepTaskOnepxActivity.watch(this);
        com.special.answer.route.RouteTable.install(this);
        com.alibaba.android.arouter.launcher.ARouter.init(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean getLaunchCode() {
        return sLaunchCode;
    }

    public static void setLaunchCode(boolean launchCode) {
        sLaunchCode = launchCode;
    }
}
