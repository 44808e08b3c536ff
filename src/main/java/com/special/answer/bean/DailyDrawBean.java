package com.special.answer.bean;

/**
 * One step of the daily withdraw dialog (100 or 200 right answers).
 * btn_status: 0 not reached, 1 can draw, 2 drawn and waiting (expire_time seconds left),
 * 3 expired, 4 withdrawn.
 */
public class DailyDrawBean {
    public String day_level;
    public int reach_level;
    public String middle_desc;
    public int btn_status;
    public long expire_time;
}
