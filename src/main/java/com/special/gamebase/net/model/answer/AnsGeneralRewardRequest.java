/*
 * Body of reportAnsGeneralReward, with money and event_type sent beside common.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class AnsGeneralRewardRequest extends BaseHttpRequest {
    public int money;
    public int event_type;
}
