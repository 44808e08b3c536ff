/*
 * Gates rewarded-video showing on one static clock shared by all callers. canShow passes only
 * positive answer counts that are multiples of STEP, and only if no ad has been shown yet or a
 * full interval has passed. canShow records nothing, so reset must be called after a showing for
 * the interval to start; with a last reset 60 s ago, counts 5 and 10 pass, but 12 never does.
 */
package com.special.answer.reward.ad;

import android.os.SystemClock;

/**
 * 激励视频展示频次控制：答题数每满 5 题才可展示，且距上次展示至少 {@link #MIN_INTERVAL_MS}
 */
public class RewardAdGate {
    /** 答题数的展示步长 */
    public static final int STEP = 5;
    /** 两次展示之间的最短间隔 */
    public static final long MIN_INTERVAL_MS = 60 * 1000L;

    /** 上次展示的时间（开机时长），-1 表示尚未展示 */
    private static long lastShownTime = -1;

    public static synchronized boolean canShow(int answerCount) {
        if (answerCount <= 0 || answerCount % STEP != 0) {
            return false;
        }
        return lastShownTime < 0 || SystemClock.elapsedRealtime() - lastShownTime >= MIN_INTERVAL_MS;
    }

    /**
     * 一次广告已展示，间隔重新开始计算
     */
    public static synchronized void reset() {
        lastShownTime = SystemClock.elapsedRealtime();
    }
}
