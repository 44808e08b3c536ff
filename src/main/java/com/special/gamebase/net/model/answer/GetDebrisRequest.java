/*
 * Body of collectDebris: the id of the piece to collect, as given in the id of getCollectDebris's
 * DataBean.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class GetDebrisRequest extends BaseHttpRequest {
    @SerializedName("id")
    private int id;

    public GetDebrisRequest(int id) {
        this.id = id;
    }
}
