/*
 * Body of getVideoQuestion and getAnswerQuestionDefault. It holds an int question id set once by
 * the constructor, and common is set separately.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class VideoQuestionRequest extends BaseHttpRequest {
    @SerializedName("question_id")
    private int questionId;

    public VideoQuestionRequest(int questionId) {
        this.questionId = questionId;
    }
}
