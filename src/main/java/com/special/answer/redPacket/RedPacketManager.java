package com.special.answer.redPacket;

/**
 * Newbie-task gate of the in-app red packets (new version). Once started, the popups wait until
 * the player reached the newbie task checkpoint or its reward flow was handled.
 */
public class RedPacketManager {
    private static boolean started;
    private static boolean taskPassed;

    public static void start() {
        started = true;
    }

    /** The player is at or past the newbie task checkpoint (from the user info). */
    public static void markTaskReached() {
        taskPassed = true;
    }

    /** The newbie task's reward flow ended, shown or not. */
    public static void onTaskRewardHandled() {
        taskPassed = true;
    }

    static boolean isTaskPassed() {
        return !started || taskPassed;
    }
}
