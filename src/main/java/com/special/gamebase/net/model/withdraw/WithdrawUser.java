package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;

/**
 * cur_level is the highest withdraw level done so far (0 = none).
 */
public class WithdrawUser {
    @SerializedName("cur_level")
    private int cur_level;

    public int getCur_level() {
        return cur_level;
    }
}
