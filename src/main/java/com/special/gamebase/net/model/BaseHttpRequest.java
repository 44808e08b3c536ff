package com.special.gamebase.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Every request body carries the Common block under "common".
 */
public class BaseHttpRequest {
    @SerializedName("common")
    private Common common;

    public Common getCommon() {
        return common;
    }

    public void setCommon(Common common) {
        this.common = common;
    }
}
