package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * The seven-day withdraw task: status 0 not signed up, 1 running, 2 today done, 3 all done; day
 * 1..7; target right answers a day; max_reward (yuan) tomorrow's best withdraw; amount (fen) the
 * cash reward for all seven days.
 */
public class SevenDayWithdrawTaskResponse extends BaseHttpResponse {
    public int status;
    public int day;
    public int target;
    public int max_reward;
    public int amount;
}
