package com.special.gamebase.cache;

import com.special.gamebase.net.model.user.UserInfoResponse;

/**
 * The user info last loaded from the server (null before the first load or after clear).
 */
public class UserInfoCache {

    private static volatile UserInfoResponse.DataBean userInfo;

    public static UserInfoResponse.DataBean get() {
        return userInfo;
    }

    public static void set(UserInfoResponse.DataBean data) {
        userInfo = data;
    }

    public static void clear() {
        userInfo = null;
    }
}
