/*
 * Reply of withdraw. If the reply has no money key, money stays 0, which reads the same as
 * withdrawing nothing.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * The amount withdrawn, in fen.
 */
public class WithdrawResponse extends BaseHttpResponse {
    @SerializedName("money")
    private int money;

    public int getMoney() {
        return money;
    }
}
