/*
 * Body of generalReward. The constructor sets both fields, which are sent as money and event_type,
 * and the caller still sets common separately.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class GeneralRewardRequest extends BaseHttpRequest {
    @SerializedName("money")
    private int money;
    @SerializedName("event_type")
    private int eventType;

    public GeneralRewardRequest(int money, int eventType) {
        this.money = money;
        this.eventType = eventType;
    }
}
