package com.special.answer.util;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** Observes the process lifecycle: the app is in the foreground between its first start and its last stop. */
public class GeneralApplicationObserver implements DefaultLifecycleObserver {

    public static boolean isAppForeground;

    @Override
    public void onStart(LifecycleOwner owner) {
        isAppForeground = true;
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        isAppForeground = false;
    }
}
