/*
 * Gson model of one withdraw item's progress. Each field is filled from the JSON key in its
 * @SerializedName, so renaming a Java field leaves parsing intact, while changing an annotation's
 * key breaks it. ratio has no setter and comes only from the JSON.
 */
package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;

/**
 * Progress towards one withdraw item, as fractions 0..1. The client splits ratio over three ranks.
 */
public class WithdrawProgressInfo {
    @SerializedName("ratio")
    private float ratio;
    @SerializedName("rank_1_ratio")
    private float rank_1_ratio;
    @SerializedName("rank_2_ratio")
    private float rank_2_ratio;
    @SerializedName("rank_3_ratio")
    private float rank_3_ratio;
    /**
     * Nested object for the last rank's side progress; it stays null when the JSON has no such
     * key.
     */
    @SerializedName("vice_progress_info")
    private WithdrawViceProgressInfo vice_progress_info;

    public float getRatio() {
        return ratio;
    }

    public float getRank_1_ratio() {
        return rank_1_ratio;
    }

    /**
     * The rank setters let the client overwrite the parsed ratios when it splits ratio across the
     * ranks.
     */
    public void setRank_1_ratio(float rank_1_ratio) {
        this.rank_1_ratio = rank_1_ratio;
    }

    public float getRank_2_ratio() {
        return rank_2_ratio;
    }

    public void setRank_2_ratio(float rank_2_ratio) {
        this.rank_2_ratio = rank_2_ratio;
    }

    public float getRank_3_ratio() {
        return rank_3_ratio;
    }

    public void setRank_3_ratio(float rank_3_ratio) {
        this.rank_3_ratio = rank_3_ratio;
    }

    public WithdrawViceProgressInfo getVice_progress_info() {
        return vice_progress_info;
    }
}
