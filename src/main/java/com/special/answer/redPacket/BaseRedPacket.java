package com.special.answer.redPacket;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.special.answer.HomeActivity;
import com.special.answer.redPacket.upgrade.RedPacketManager;
import com.special.answer.redPacket.upgrade.RedPacketPauseState;

/**
 * In-app red packet of the plain (non-upgrade) design. While the page is resumed it looks every
 * second at the timing HomeTimer keeps in RedPacketPauseState; once the screen was left untouched
 * for IDLE_MILLIS it restarts that window and makes one popup attempt, through the same gates,
 * conditions and reward flow as the upgrade timer.
 */
public class BaseRedPacket implements LifecycleObserver {
    private static final long TICK_MILLIS = 1000;
    private static final long IDLE_MILLIS = 5000;

    private final HomeActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            RedPacketPauseState state = RedPacketPauseState.getInstance();
            if (!state.isPaused() && System.currentTimeMillis() - state.getLastResetTime() > IDLE_MILLIS) {
                state.reset();
                RedPacketManager.getInstance().tryShow(activity);
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public BaseRedPacket(HomeActivity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, TICK_MILLIS);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        handler.removeCallbacks(tick);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        handler.removeCallbacks(tick);
        RedPacketManager.getInstance().onDialogClosed();
    }
}
