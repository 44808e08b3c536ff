/*
 * Builds a new common block for each request. newInstance reads uid and token from LoginManager at
 * the moment it is called, so a block built before login carries whatever LoginManager returned
 * then. The timestamp is wall-clock milliseconds.
 */
package com.special.gamebase.net.model;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.account.LoginManager;

/**
 * The per-request block: who sends it (uid and token of the stored session) and when.
 */
public class Common {
    @SerializedName("uid")
    private String uid;
    @SerializedName("token")
    private String token;
    @SerializedName("os")
    private String os;
    @SerializedName("timestamp")
    private long timestamp;

    public static Common newInstance() {
        Common common = new Common();
        common.uid = LoginManager.getInstance().getUid();
        common.token = LoginManager.getInstance().getToken();
        common.os = "android";
        common.timestamp = System.currentTimeMillis();
        return common;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
