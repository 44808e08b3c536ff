package com.special.gamebase.dispatch;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.special.gamebase.net.api.ApiCallback;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.session.UserSessionManager;

/**
 * The login flow the answer page starts: a guest login through UserSessionManager, which joins a
 * login already under way. It ends with the local broadcast "ANSWER_LOGIN_ACTION" whose boolean
 * extra "login" tells whether the login succeeded.
 */
public class LoginDispatcher {

    public static final String ACTION_LOGIN = "ANSWER_LOGIN_ACTION";

    private static volatile LoginDispatcher instance;

    private boolean running;

    public static LoginDispatcher getInstance() {
        if (instance == null) {
            synchronized (LoginDispatcher.class) {
                if (instance == null) {
                    instance = new LoginDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * A login can start from a live activity while no other login runs.
     */
    public boolean canLogin(Activity activity) {
        return !running && activity != null && !activity.isFinishing();
    }

    public void start(Activity activity, Intent intent, int from) {
        if (!canLogin(activity)) {
            return;
        }
        running = true;
        UserSessionManager.getInstance().login(new ApiCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse response) {
                finish(activity, response.getRespCommon() != null && response.getRespCommon().getRet() == 0);
            }

            @Override
            public void onError(int code, String msg) {
                finish(activity, false);
            }
        });
    }

    private void finish(Activity activity, boolean result) {
        running = false;
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("login", result);
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(intent);
    }
}
