package com.special.gamebase.session;

import com.special.gamebase.account.LoginManager;
import com.special.gamebase.cache.UserInfoCache;
import com.special.gamebase.net.api.ApiCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.RespCommon;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user: logs in when there is no session, then fetches the user info into
 * UserInfoCache before it reports success. One login runs at a time: a login asked for while
 * another is under way waits for that one's reply.
 */
public class UserSessionManager {

    public interface OnSessionCallback {
        void onSuccess();

        void onFailure(int errorCode, String message);
    }

    public interface OnSessionRefreshCallback {
        void onSuccess();

        void onFailure(int errorCode);
    }

    private static volatile UserSessionManager instance;

    /** The callbacks of the login under way; null while none runs. */
    private List<ApiCallback<UserLoginResponse>> loginCallbacks;

    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    /** A new process has no login under way. */
    public static void reset() {
        instance = null;
    }

    public void load(final OnSessionCallback callback) {
        if (StringUtils.isEmpty(LoginManager.getInstance().getToken()) || StringUtils.isEmpty(LoginManager.getInstance().getUid())) {
            login(callback);
        } else {
            loadUserInfo(false, callback);
        }
    }

    /**
     * Logs in (the cached session counts) and loads the user info.
     */
    public void ensureLogin(final OnSessionRefreshCallback callback) {
        login(new OnSessionCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                callback.onFailure(errorCode);
            }
        });
    }

    /**
     * GameApi.login that stores the session it gives; while a login is under way the callback
     * waits for its reply instead of starting another.
     */
    public void login(final ApiCallback<UserLoginResponse> callback) {
        if (loginCallbacks != null) {
            loginCallbacks.add(callback);
            return;
        }
        final List<ApiCallback<UserLoginResponse>> callbacks = new ArrayList<>();
        callbacks.add(callback);
        loginCallbacks = callbacks;
        GameApi.getInstance().login(new ApiCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse response) {
                loginCallbacks = null;
                if (response.getRespCommon() != null && response.getRespCommon().getRet() == 0) {
                    LoginManager.getInstance().setToken(response.getToken());
                    LoginManager.getInstance().setUid(response.getUid());
                }
                for (ApiCallback<UserLoginResponse> c : callbacks) {
                    c.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String msg) {
                loginCallbacks = null;
                for (ApiCallback<UserLoginResponse> c : callbacks) {
                    c.onError(code, msg);
                }
            }
        });
    }

    private void login(final OnSessionCallback callback) {
        login(new ApiCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse response) {
                if (response.getRespCommon() == null || response.getRespCommon().getRet() != 0) {
                    fail(callback, response.getRespCommon());
                    return;
                }
                loadUserInfo(true, callback);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * A stored session the server no longer knows (ret 4001002) leads to one fresh login.
     */
    private void loadUserInfo(final boolean loggedIn, final OnSessionCallback callback) {
        GameApi.getInstance().getUserInfo(new ApiCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (!loggedIn && response.getRespCommon() != null && response.getRespCommon().getRet() == 4001002) {
                    LoginManager.getInstance().resetLoginState();
                    login(callback);
                    return;
                }
                if (response.getRespCommon() == null || response.getRespCommon().getRet() != 0) {
                    fail(callback, response.getRespCommon());
                    return;
                }
                UserInfoCache.set(response.getDataBean());
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    private static void fail(OnSessionCallback callback, RespCommon common) {
        if (common == null) {
            callback.onFailure(50002, "请求的返回数据为空");
        } else {
            callback.onFailure(common.getRet(), common.getMsg());
        }
    }
}
