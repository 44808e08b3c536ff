/*
 * Response model with three integers, each bound by @SerializedName to a JSON key and read or
 * written through plain getters and setters. It adds no logic or checks, so any missing key leaves
 * its field at 0.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class RedPacketRainReportResponse extends BaseHttpResponse {

    /**
     * The Java name differs from the JSON key, so this annotation is what binds "rand_amount" to
     * randAmount; renaming the field is harmless, but changing the string breaks the mapping.
     */
    @SerializedName("rand_amount")
    private int randAmount;
    @SerializedName("balance")
    private int balance;
    @SerializedName("event_type")
    private int event_type;

    public int getRandAmount() {
        return randAmount;
    }

    public void setRandAmount(int randAmount) {
        this.randAmount = randAmount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    @Override
    public String toString() {
        return "RedPacketRainReportResponse{" +
                "randAmount=" + randAmount +
                ", balance=" + balance +
                '}';
    }
}
