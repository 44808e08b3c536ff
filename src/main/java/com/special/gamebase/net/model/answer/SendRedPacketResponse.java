package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * Progress of the red packet task: task_ct of task_max_ct done.
 */
public class SendRedPacketResponse extends BaseHttpResponse {
    public OtherBean others;

    public static class OtherBean {
        public int task_ct;
        public int task_max_ct;
    }
}
