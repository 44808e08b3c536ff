/*
 * Reply of login and bindPlatform. Besides resp_common it carries a uid and token, both null when
 * the reply lacks them, so check ret before using them.
 */
package com.special.gamebase.net.model.user;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class UserLoginResponse extends BaseHttpResponse {
    @SerializedName("uid")
    private String uid;
    @SerializedName("token")
    private String token;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
