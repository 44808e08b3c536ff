package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * A spin of the lucky wheel: the amount won and the balance after it, in fen.
 */
public class LuckTurntableResponse extends BaseHttpResponse {
    @SerializedName("rand_amount")
    private int rand_amount;
    @SerializedName("balance")
    private int balance;

    public int getRand_amount() {
        return rand_amount;
    }

    public int getBalance() {
        return balance;
    }
}
