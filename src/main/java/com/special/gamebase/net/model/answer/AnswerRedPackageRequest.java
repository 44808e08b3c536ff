package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class AnswerRedPackageRequest extends BaseHttpRequest {
    /**
     * 0 claims a red packet, 1 claims the double of the last one.
     */
    @SerializedName("is_double")
    private int is_double;

    public void setIs_double(int is_double) {
        this.is_double = is_double;
    }
}
