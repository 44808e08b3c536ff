/*
 * Response whose generic payload is fixed to the nested DataBean, which holds two integer amounts.
 */
package com.special.gamebase.net.model.answer;

public class VideoAnswerReportResponse extends BaseHttpResponseAnswer<VideoAnswerReportResponse.DataBean> {

    public static class DataBean {
        public int rand_amount;
        public int balance;
    }
}
