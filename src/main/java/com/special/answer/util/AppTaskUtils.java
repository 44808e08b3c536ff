/*
 * Brings the app to the foreground from anywhere, using the application context. It moves the
 * first of the app's own tasks to the front, and only if it finds none does it start the launcher
 * activity.
 */
package com.special.answer.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.special.base.application.BaseApplication;

import java.util.List;

/** Brings the app's task back to the front (e.g. while another app covers it). */
public class AppTaskUtils {

    public static void moveToFront() {
        Context context = BaseApplication.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            tasks.get(0).moveToFront();
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is required when starting from a non-activity context. REORDER_TO_FRONT
            // brings an existing instance of the launcher activity forward instead of stacking a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }
}
