/*
 * Body of getDailyWithdraw. The level is nested under "data" and not placed beside common, so the
 * caller fills dataBean first.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class DailyWithdrawRequest extends BaseHttpRequest {
    @SerializedName("data")
    public DataBean dataBean;

    public static class DataBean {
        @SerializedName("level")
        public int level;
    }
}
