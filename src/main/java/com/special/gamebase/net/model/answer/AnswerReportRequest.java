/*
 * Body of answerReport, reportVideoAnswer and reportAnswerResult, with the answer nested under
 * "data" beside common. Here questionId is an int, unlike the string id in the question model, so
 * the caller has to convert it.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class AnswerReportRequest extends BaseHttpRequest {
    @SerializedName("data")
    public DataBean dataBean;

    /**
     * questionId -1 reports a skipped question. The flags are 1 or 0.
     */
    public static class DataBean {
        @SerializedName("question_id")
        public int questionId;
        @SerializedName("is_correct")
        public int isCorrect;
        @SerializedName("reset_cont_correct")
        public int resetContCorrect;
        @SerializedName("doubled_award")
        public int doubledAward;
        @SerializedName("que_type")
        public int que_type;
    }
}
