package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * Amounts in fen: the packet just won and the balance after it.
 */
public class AnswerRedPackageResponse extends BaseHttpResponse {
    @SerializedName("balance")
    private int balance;
    @SerializedName("rand_amount")
    private int rand_amount;

    public int getBalance() {
        return balance;
    }

    public int getRand_amount() {
        return rand_amount;
    }
}
