package com.special.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/** Whether a screen can still be touched (views, dialogs, Glide loads) after an async call returns. */
public class ActivityUtils {

    /** False for a finishing or destroyed activity (also behind a context wrapper) and for null. */
    public static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                break;
            }
            c = base;
        }
        if (c instanceof Activity) {
            return !isActivityInvalid((Activity) c);
        }
        return true;
    }

    /** The fragment is added, not detached or being removed, and its activity is alive. */
    public static boolean isAlive(Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isDetached() || fragment.isRemoving()) {
            return false;
        }
        return !isActivityInvalid(fragment.getActivity());
    }

    /** True when the activity is null, finishing or destroyed. */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
