/*
 * Sends a reward_points analytics event with the points and where they came from. The one-argument
 * form reports the points as coming from answering, source 0.
 */
package com.special.answer.reward;

import com.special.base.analytics.AnalyticsManager;

/**
 * 奖励积分上报
 */
public class RewardPointsReporter {
    public static final String EVENT = "reward_points";
    /** 答题本身得到的积分 */
    public static final int SOURCE_ANSWER = 0;

    public static void report(int points) {
        report(points, SOURCE_ANSWER);
    }

    /**
     * @param source 积分来源，如 300 为激励视频翻倍
     */
    public static void report(int points, int source) {
        AnalyticsManager.getInstance().report(EVENT, "points", points, "source", source);
    }
}
