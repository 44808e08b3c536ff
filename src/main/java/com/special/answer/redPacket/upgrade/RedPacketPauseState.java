/*
 * Process-wide pause flag and last-reset timestamp shared by RedPacketTimer and VideoTimer. The
 * timer fires a show attempt only while not paused and more than 5 seconds after the last reset.
 */
package com.special.answer.redPacket.upgrade;

/**
 * 定时器计时状态
 *
 */
public class RedPacketPauseState {

    private boolean paused = false;
    private long lastResetTime = 0;

    public static RedPacketPauseState getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RedPacketPauseState instance = new RedPacketPauseState();
    }

    public long getLastResetTime() {
        return lastResetTime;
    }

    public void reset() {
        lastResetTime = System.currentTimeMillis();
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }
}
