/*
 * Each static call goes through send(), which packs the numbers into a start intent.
 * onStartCommand copies any numbers it finds into the instance fields and redraws the single
 * ongoing notification from them. A sticky restart that brings a null intent runs in a new
 * instance, so it shows the fields' defaults, 0/0.
 */
package com.special.base.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.special.answer.R;
import com.special.base.application.BaseApplication;
import com.special.utils.Logger;

/**
 * The resident service: keeps an ongoing notification with the numbers the app hands it
 * (type and state, e.g. 1/1 on launch, 1/2 after an answer) and opens the app when tapped.
 */
public class PermanentService extends Service {

    private static final String TAG = "PermanentService";
    private static final String CHANNEL_ID = "permanent";
    /**
     * A fixed id, so each notify replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 1001;
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_STATE = "state";

    private int type;
    private int state;

    /** Starts the service showing type and state. */
    public static void start(int type, int state) {
        send(type, state);
    }

    /** Hands the running service new numbers. */
    public static void update(int type, int state) {
        // Same call as start: startService also creates the service if it is not running.
        send(type, state);
    }

    /** Refreshes the notification with the numbers it has. */
    public static void update() {
        // A type of -1 makes send attach no extras, so the service keeps its numbers.
        send(-1, -1);
    }

    private static void send(int type, int state) {
        Context context = BaseApplication.getContext();
        Intent intent = new Intent(context, PermanentService.class);
        // Numbers travel only with a non-negative type; for example, update(1, 2) sends both
        // values, while update() sends none.
        if (type >= 0) {
            intent.putExtra(EXTRA_TYPE, type);
            intent.putExtra(EXTRA_STATE, state);
        }
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // The system refuses background service starts while the app is in the background.
            Logger.warn(TAG, "start refused: " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the sticky service.
        if (intent != null && intent.hasExtra(EXTRA_TYPE)) {
            type = intent.getIntExtra(EXTRA_TYPE, type);
            state = intent.getIntExtra(EXTRA_STATE, state);
        }
        showNotification();
        return START_STICKY;
    }

    private void showNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from API 26; creating one again with the same id adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.permanent_channel_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Null when the package has no launcher activity; the notification then opens nothing.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent; newer Android requires the
            // mutability flag.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.permanent_notification_text, type, state))
                .setOngoing(true);
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns no interface.
        return null;
    }
}
