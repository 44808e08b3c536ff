/*
 * Describes one withdraw option as received in a payload: display name, shown money text, integer
 * money, type, level, description, status, remaining count, sort value and a nested progress
 * object. Most fields are bound by @SerializedName. isSelected and type carry no annotation and
 * are driven through their setters by the code using this object. The class holds no logic beyond
 * getters, setters and toString.
 */
package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;

public class WithdrawInfo {
    @SerializedName("name")
    private String name;

    /**
     * Kept as a string alongside the integer money. Neither value is derived from the other here,
     * so both must be set from the payload or by hand.
     */
    @SerializedName("show_money")
    private String show_money;

    @SerializedName("money")
    private int money;
    @SerializedName("withdraw_type")
    private int withdraw_type;
    @SerializedName("withdraw_level")
    private int withdraw_level;

    @SerializedName("desc")
    private String desc;
    @SerializedName("status")
    private int status;

    /**
     * Nested object that stays null when "progress_info" is absent. Check it before reading any of
     * its members.
     */
    @SerializedName("progress_info")
    private WithdrawProgressInfo progress_info;

    /**
     * Not annotated, so it stays false unless setSelected changes it or the payload carries a key
     * spelled isSelected.
     */
    private  boolean isSelected;

    /**
     * Not annotated, and unrelated to withdraw_type. It holds 0 until setType is called or a key
     * named type is present.
     */
    private int type;
    /**
     * Integer bound to "remain_ct". It is 0 both when the key is absent and when the payload sends
     * zero.
     */
    @SerializedName("remain_ct")
    private int remain_ct;

    /**
     * Plain integer from "sort". This class does no ordering itself, so anything sorting a list of
     * options must read getSort.
     */
    @SerializedName("sort")
    private int sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShow_money() {
        return show_money;
    }

    public void setShow_money(String show_money) {
        this.show_money = show_money;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public WithdrawProgressInfo getProgress_info() {
        return progress_info;
    }

    public void setProgress_info(WithdrawProgressInfo progress_info) {
        this.progress_info = progress_info;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter parameter is named selected while the field is isSelected, so the assignment
     * needs no this prefix.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRemain_ct() {
        return remain_ct;
    }

    public void setRemain_ct(int remain_ct) {
        this.remain_ct = remain_ct;
    }



    public  int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * The nested progress_info is appended through its own toString and prints as "null" when
     * absent. The string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "WithdrawInfo{" +
                "name='" + name + '\'' +
                ", show_money='" + show_money + '\'' +
                ", money=" + money +
                ", withdraw_type=" + withdraw_type +
                ", withdraw_level=" + withdraw_level +
                ", desc='" + desc + '\'' +
                ", status=" + status +
                ", progress_info=" + progress_info +
                ", isSelected=" + isSelected +
                '}';
    }
}
