package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * A reply whose payload sits under "data".
 */
public class BaseHttpResponseAnswer<T> extends BaseHttpResponse {
    @SerializedName("data")
    public T dataBean;
}
