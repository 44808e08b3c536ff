/*
 * Sends a receive_red_packet analytics event carrying only the action code; nothing is kept
 * between calls.
 */
package com.special.answer.stat;

import com.special.base.analytics.AnalyticsManager;

/** Receive-red-packet popup: 1 shown, 2 video, 3 normal, 4 close. */
public class ReceiveRedPacketStat {

    public static void report(byte action) {
        AnalyticsManager.getInstance().report("receive_red_packet", "action", action);
    }
}
