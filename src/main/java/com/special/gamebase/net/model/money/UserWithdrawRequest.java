/*
 * Request model carrying four integers: an amount, a task id, a withdraw level and a withdraw
 * type, each serialized under the key in its @SerializedName annotation. Callers fill it through
 * the setters, and the getters read the values back. The class has no validation, so zero or
 * negative values pass through unchanged.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class UserWithdrawRequest extends BaseHttpRequest {
    @SerializedName("money")
    private int money;

    @SerializedName("task_id")
    private int task_id;

    @SerializedName("withdraw_level")
    private int withdraw_level;
    @SerializedName("withdraw_type")
    private int withdraw_type;

    public int getWithdraw_type() {
        return withdraw_type;
    }

    public void setWithdraw_type(int withdraw_type) {
        this.withdraw_type = withdraw_type;
    }

    public int getWithdraw_level() {
        return withdraw_level;
    }

    public void setWithdraw_level(int withdraw_level) {
        this.withdraw_level = withdraw_level;
    }

    /**
     * The int field widens to double on return, so a stored 150 reads back as 150.0, while
     * setMoney still takes an int.
     */
    public double getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }


}
