package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * The player's progress after an answer report. Amounts in fen.
 */
public class AnswerReportResponse extends BaseHttpResponse {
    @SerializedName("data")
    public DataBean dataBean;

    public static class DataBean {
        public int checkpoint;
        public int award;
        public int next_withdraw_amount;
        public int next_withdraw_node;
        public int today_correct_count;
        public int cont_correct;
        public int correct_count;
        public OtherBean others;
        public SendRedPacketBean send_red_envelopes;
    }

    /**
     * Extra awards offered after a right answer.
     */
    public static class OtherBean {
        public int award2;
        public int award3;
        public int event_type;
    }

    /**
     * The red packet task: is_complete 1 when done, event_type the right answers it needs.
     */
    public static class SendRedPacketBean {
        public int is_complete;
        public int money;
        public int event_type;
    }
}
