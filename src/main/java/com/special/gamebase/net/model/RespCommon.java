package com.special.gamebase.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status of a reply: ret 0 is success, any other value is an error described by msg.
 */
public class RespCommon {
    @SerializedName("ret")
    private int ret;
    @SerializedName("msg")
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
