package com.special.gamebase.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.special.base.application.BaseApplication;

/**
 * The stored session: uid, token and the time of the login that gave the token, in one store.
 * GameApi.login reuses the session for seven days after that time.
 */
public class LoginManager {

    private static final String PREFS = "gamebase_login";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_LOGIN_TIME = "login_time";
    private static final String KEY_WECHAT_ACCOUNT = "wechat_account";
    private static final String KEY_TEST_SERVER = "test_server";

    private static volatile LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isTestServer() {
        return prefs().getBoolean(KEY_TEST_SERVER, false);
    }

    public String getUid() {
        return prefs().getString(KEY_UID, "");
    }

    public void setUid(String uid) {
        prefs().edit().putString(KEY_UID, uid).apply();
    }

    public String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    /**
     * A new token comes from a login, so it stamps the login time. Saving the token already held
     * (a cached login handed back) leaves the time alone.
     */
    public void setToken(String token) {
        SharedPreferences.Editor editor = prefs().edit().putString(KEY_TOKEN, token);
        if (token != null && !token.equals(getToken())) {
            editor.putLong(KEY_LOGIN_TIME, System.currentTimeMillis());
        }
        editor.apply();
    }

    public long getLoginTime() {
        return prefs().getLong(KEY_LOGIN_TIME, 0L);
    }

    /**
     * Ends the cached session before a fresh login. The token stays, so the login request can
     * present it.
     */
    public void resetLoginState() {
        prefs().edit().remove(KEY_LOGIN_TIME).apply();
    }

    public String getWechatAccount() {
        return prefs().getString(KEY_WECHAT_ACCOUNT, "");
    }
}
