package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpResponse;

import java.util.List;

/**
 * Names shown in the scrolling "who just won" line.
 */
public class BarrageListResponse extends BaseHttpResponse {
    public List<DataBean> data;

    public static class DataBean {
        public String nickname;
    }
}
