/*
 * Body of sendRedPacket. Its event_type and money mirror the task's SendRedPacketBean.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class SendRedPacketRequest extends BaseHttpRequest {
    public int event_type;
    public int money;
    public int is_double;
}
