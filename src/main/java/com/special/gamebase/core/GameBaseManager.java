package com.special.gamebase.core;

import com.special.gamebase.net.api.GameApi;

/**
 * Sets up the game base once the application has started: builds the shared server client.
 */
public class GameBaseManager {

    private static volatile GameBaseManager instance;

    public static GameBaseManager getInstance() {
        if (instance == null) {
            synchronized (GameBaseManager.class) {
                if (instance == null) {
                    instance = new GameBaseManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        GameApi.getInstance();
    }
}
