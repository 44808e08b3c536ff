/*
 * Body of signIn: the amount, the day number and the doubling flag, beside common.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class SignInReportRequest extends BaseHttpRequest {
    public int amount;
    public int day_no;
    public int is_double;
}
