package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * The reply of getCollectDebris and collectDebris: its status and the user's debris.
 */
public class CollectDebrisResponse extends BaseHttpResponse {
    // The user's debris, read by CollectDebrisActivity: the id of the next piece to collect, the
    // pieces waiting and the pieces owned.
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int pending_num;
        private int has_count;

        public int getId() {
            return id;
        }

        public int getPending_num() {
            return pending_num;
        }

        public int getHas_count() {
            return has_count;
        }
    }
}
