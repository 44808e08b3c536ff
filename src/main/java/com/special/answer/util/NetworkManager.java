package com.special.answer.util;

/**
 * The registry of network listeners. Its one user, HomeActivity, registers itself for its lifetime
 * but has no network callback, so there is nothing to watch and nobody to tell.
 */
public class NetworkManager {

    private static volatile NetworkManager sInstance;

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

    public void addListener(Object listener) {
    }

    public void removeListener(Object listener) {
    }
}
