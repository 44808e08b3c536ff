/*
 * Body of scratchCardReport: a type and value pair fixed when the object is built and sent beside
 * common, which the caller sets through setCommon.
 */
package com.special.gamebase.net.model.scratch;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class ScratchCardReportRequest extends BaseHttpRequest {
    @SerializedName("type")
    private int type;
    @SerializedName("value")
    private int value;

    public ScratchCardReportRequest(int type, int value) {
        this.type = type;
        this.value = value;
    }
}
