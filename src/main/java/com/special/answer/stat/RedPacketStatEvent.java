package com.special.answer.stat;

import com.special.base.analytics.AnalyticsManager;

/** Red-packet rain and red-packet popups: action (1 shown, 2 click, 3 start, 9 video) and source. */
public class RedPacketStatEvent {

    private int action;
    private int source;

    public RedPacketStatEvent setAction(byte action) {
        this.action = action;
        return this;
    }

    public RedPacketStatEvent setSource(byte source) {
        this.source = source;
        return this;
    }

    public void report() {
        AnalyticsManager.getInstance().report("red_packet", "action", action, "source", source);
    }
}
