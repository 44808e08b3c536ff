package com.special.answer.home.timer;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.special.answer.redPacket.upgrade.RedPacketPauseState;
import com.special.answer.redPacket.upgrade.VideoTimer;
import com.special.utils.Logger;

/**
 * 首页红包计时
 * <p>
 * The home screen's share of the red-packet timing kept in RedPacketPauseState: as in VideoTimer,
 * the timing runs only while the owning page is resumed, and every touch on the home screen
 * (reset) restarts the idle window, so a timed popup comes only after the user has left the screen
 * untouched for a while.
 */
public class HomeTimer extends VideoTimer {

    /**
     * The activity is the host screen; the timing state itself is shared.
     */
    public HomeTimer(Activity activity) {
    }

    /**
     * Restarts the idle window; HomeActivity calls it for every touch.
     */
    public static void reset() {
        RedPacketPauseState.getInstance().reset();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Logger.log("HomeTimer", "onCreate");
        reset();
    }
}
