package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * A reward granted by the server: the amount, the balance after it, and how many remain today.
 */
public class GeneralRewardResponse extends BaseHttpResponse {
    @SerializedName("remain_ct")
    private int remainCt;
    @SerializedName("rand_amount")
    private int randAmount;
    @SerializedName("balance")
    private int balance;

    public int getRemainCt() {
        return remainCt;
    }

    public int getRandAmount() {
        return randAmount;
    }

    public int getBalance() {
        return balance;
    }
}
