/*
 * Reply of getWithdrawList: the withdraw options under withdraw_info_list and the user block under
 * user. Either getter returns null when its key is missing from the reply.
 */
package com.special.gamebase.net.model.withdraw;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

public class WithdrawListResponse extends BaseHttpResponse {
    @SerializedName("withdraw_info_list")
    private List<WithdrawInfo> withdraw_info_list;
    @SerializedName("user")
    private WithdrawUser user;

    public List<WithdrawInfo> getWithdraw_info_list() {
        return withdraw_info_list;
    }

    public WithdrawUser getUser() {
        return user;
    }
}
