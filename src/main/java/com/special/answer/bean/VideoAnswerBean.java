package com.special.answer.bean;

import com.special.gamebase.net.model.answer.AnswerQustionResponse.AnswerQuestionBean;
import com.special.gamebase.net.model.answer.VideoAnswerReportResponse;

import java.util.List;

/**
 * Results of the video answer page, posted by AnswerViewModel2.
 */
public class VideoAnswerBean {

    /**
     * A batch of questions. Built with isPreload alone it is a failed load without questions.
     */
    public static class QuestionData {
        public boolean isError;
        public boolean isPreload;
        public List<AnswerQuestionBean> dataList;

        public QuestionData(boolean isPreload) {
            this(true, isPreload);
        }

        public QuestionData(boolean isError, boolean isPreload) {
            this.isError = isError;
            this.isPreload = isPreload;
        }
    }

    /**
     * Result of one answer report. Built without arguments it is a failure.
     */
    public static class VideoAnswerData {
        public boolean isError;
        public int errorCode;
        public String errorMsg;
        public VideoAnswerReportResponse.DataBean data;

        public VideoAnswerData() {
            this(true);
        }

        public VideoAnswerData(boolean isError) {
            this.isError = isError;
        }
    }
}
