package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;

/**
 * The side progress of the last rank: grade cur_grade of ct, next_grade to come, vice_ratio 0..1.
 */
public class WithdrawViceProgressInfo {
    @SerializedName("cur_grade")
    private int cur_grade;
    @SerializedName("ct")
    private int ct;
    @SerializedName("next_grade")
    private int next_grade;
    @SerializedName("vice_ratio")
    private float vice_ratio;

    public int getCur_grade() {
        return cur_grade;
    }

    public int getCt() {
        return ct;
    }

    public int getNext_grade() {
        return next_grade;
    }

    public float getVice_ratio() {
        return vice_ratio;
    }
}
