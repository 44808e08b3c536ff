package com.special.answer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.special.base.application.BaseApplication;
import com.special.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity while someone listens. Listeners that implement {@link OnNetworkChangeListener}
 * hear each change; any object may register to keep the watch running.
 */
public class NetworkManager {

    public interface OnNetworkChangeListener {
        void onNetworkChanged(boolean available);
    }

    private static volatile NetworkManager sInstance;

    private final List<Object> listeners = new ArrayList<>();
    private BroadcastReceiver receiver;

    public static NetworkManager getInstance() {
        if (sInstance == null) {
            synchronized (NetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void addListener(Object listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    notifyChanged(NetworkUtils.isNetworkAvailable(context));
                }
            };
            BaseApplication.getContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiver != null) {
            BaseApplication.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void notifyChanged(boolean available) {
        List<Object> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Object listener : copy) {
            if (listener instanceof OnNetworkChangeListener) {
                ((OnNetworkChangeListener) listener).onNetworkChanged(available);
            }
        }
    }
}
