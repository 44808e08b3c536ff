/*
 * Body of login: client info, code, platform, token and inviter uid beside common, each written by
 * its own setter. There are no getters, so these fields are read only when the body is serialized,
 * and any field left unset stays null.
 */
package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class UserLoginRequest extends BaseHttpRequest {
    @SerializedName("client_info")
    private ClientInfo clientInfo;
    @SerializedName("code")
    private String code;
    @SerializedName("inviter_uid")
    private String inviterUid;
    @SerializedName("platform")
    private String platform;
    @SerializedName("token")
    private String token;

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setInviterUid(String inviterUid) {
        this.inviterUid = inviterUid;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
