/*
 * Captures the device for a login. newInstance copies the brand, the model and the OS release
 * string from android.os.Build at call time. Each call returns a new object, and nothing else
 * writes these fields.
 */
package com.special.gamebase.net.model.user;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

/**
 * The device a login comes from.
 */
public class ClientInfo {
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("os_version")
    private String os_version;

    public static ClientInfo newInstance() {
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.brand = Build.BRAND;
        clientInfo.model = Build.MODEL;
        clientInfo.os_version = Build.VERSION.RELEASE;
        return clientInfo;
    }
}
