package com.special.common.onePxForTask;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * A one-pixel activity put on top of the task when the home page stops, so the task keeps a live
 * activity while the app is in the background. It finishes when the app comes back.
 */
public class KeepTaskOnepxActivity extends Activity {

    /** Activities of this app now started (visible). */
    private static int sStartedCount;

    private boolean resumedOnce;

    /** Counts the app's started activities; called once when the app starts. */
    public static void watch(Application application) {
        sStartedCount = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                sStartedCount++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Called when the home page stops: only when the whole app went to the background. */
    public static void keepAlive(Activity activity) {
        if (activity.isFinishing() || activity.isChangingConfigurations() || sStartedCount > 0) {
            return;
        }
        Intent intent = new Intent(activity, KeepTaskOnepxActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is its own start behind the backgrounded app; the next one means the
        // user brought the app back.
        if (resumedOnce) {
            finish();
        }
        resumedOnce = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
