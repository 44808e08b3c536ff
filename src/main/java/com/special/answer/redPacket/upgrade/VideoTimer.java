/*
 * Mirrors only the pause and resume half of RedPacketTimer on another lifecycle owner, toggling
 * the shared pause state without touching any timer or pending message.
 */
package com.special.answer.redPacket.upgrade;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.special.utils.Logger;

/**
 * 跟随生命周期暂停/恢复红包计时
 *
 */
public class VideoTimer implements LifecycleObserver {

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger.log("RedPacket", "onResume");
        RedPacketPauseState.getInstance().resume();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger.log("RedPacket", "onPause");
        RedPacketPauseState.getInstance().pause();
    }
}
