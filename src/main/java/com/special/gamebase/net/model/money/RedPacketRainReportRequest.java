package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

/**
 * One round of the red packet rain: money won, packets caught (ct) and rounds left (rct).
 */
public class RedPacketRainReportRequest extends BaseHttpRequest {
    @SerializedName("money")
    private float money;
    @SerializedName("ct")
    private int ct;
    @SerializedName("rct")
    private int rct;
    @SerializedName("is_double")
    private int isDouble;

    public void setMoney(float money) {
        this.money = money;
    }

    public void setCt(int ct) {
        this.ct = ct;
    }

    public void setRct(int rct) {
        this.rct = rct;
    }

    public void setIsDouble(int isDouble) {
        this.isDouble = isDouble;
    }
}
