/*
 * Model shared by the three question endpoints. Each AnswerQuestionBean is also a VideoItemBean,
 * so questions and ads can sit in one list. Gson skips transient fields, so answering state starts
 * at 0 or false on every decode and only the client sets it.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

/**
 * A batch of questions.
 */
public class AnswerQustionResponse extends BaseHttpResponse {
    /**
     * Gson leaves this list null when the reply has no "data" key.
     */
    @SerializedName("data")
    public List<AnswerQuestionBean> dataBeanList;

    /**
     * queType: 1 text, 2 image (question holds its url), 11 tip. answer is the text of the right
     * option. The transient fields are the client's answering state.
     */
    public static class AnswerQuestionBean extends VideoItemBean {
        /**
         * The question id arrives here as a string, while the report and video requests send
         * question ids as ints.
         */
        @SerializedName("question_id")
        public String questionId;
        @SerializedName("question")
        public String question;
        @SerializedName("answer")
        public String answer;
        @SerializedName("options")
        public List<String> optionsBeanList;
        @SerializedName("que_type")
        public int queType;
        @SerializedName("video_cover")
        public String videoCover;
        @SerializedName("video_url")
        public String videoUrl;
        @SerializedName("goods")
        public Goods goods;

        public transient int answerStatus;
        public transient boolean isChooseAnswer;
        public transient boolean isAnswerRight;

        /**
         * A video that sells something carries its goods.
         */
        public boolean isShoppingVideo() {
            // Only the presence of goods decides this. The inherited type field is not consulted.
            return goods != null;
        }
    }

    /**
     * Prices are kept as the server's strings with no parsing, and can be read only through the
     * getters.
     */
    public static class Goods {
        @SerializedName("pic")
        public String pic;
        @SerializedName("desc")
        public String desc;
        @SerializedName("price")
        private String price;
        @SerializedName("original_price")
        private String originalPrice;
        @SerializedName("shopping_name")
        private String shoppingName;

        /**
         * Exists only on the client and is reset whenever goods is decoded again.
         */
        public transient boolean isClick;

        public String getPrice() {
            return price;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public String getShoppingName() {
            return shoppingName;
        }
    }
}
