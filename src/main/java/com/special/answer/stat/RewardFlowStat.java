/*
 * Builds a reward_flow analytics event. Each setter stores one field and returns this for
 * chaining, and report sends all three. A field never set goes out as 0, and the byte arguments
 * are widened to int.
 */
package com.special.answer.stat;

import com.special.base.analytics.AnalyticsManager;

/** Random reward flow (newbie task reward): action, source and the amount involved. */
public class RewardFlowStat {

    private int action;
    private int source;
    private int value;

    public RewardFlowStat setAction(byte action) {
        this.action = action;
        return this;
    }

    public RewardFlowStat setSource(byte source) {
        this.source = source;
        return this;
    }

    public RewardFlowStat setValue(int value) {
        this.value = value;
        return this;
    }

    public void report() {
        AnalyticsManager.getInstance().report("reward_flow", "action", action, "source", source,
                "value", value);
    }
}
