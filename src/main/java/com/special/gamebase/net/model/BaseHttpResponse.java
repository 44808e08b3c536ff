package com.special.gamebase.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Every reply carries its status block under "resp_common": ret 0 is success, otherwise msg says why.
 */
public class BaseHttpResponse {
    @SerializedName("resp_common")
    private RespCommon respCommon;

    public RespCommon getRespCommon() {
        return respCommon;
    }

    public void setRespCommon(RespCommon respCommon) {
        this.respCommon = respCommon;
    }
}
