/*
 * Body of getNewbieBenefits: one type value, fixed when the object is built. Common still has to
 * be set separately.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class NewbieBenefitsRequest extends BaseHttpRequest {
    @SerializedName("type")
    private int type;

    public NewbieBenefitsRequest(int type) {
        this.type = type;
    }
}
