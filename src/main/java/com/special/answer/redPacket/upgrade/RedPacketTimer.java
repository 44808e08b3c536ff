/*
 * Drives periodic red packet attempts for one activity, following its lifecycle as an observer. A
 * background Timer ticks every second. When the shared pause state is not paused and more than 5
 * seconds have passed since the last reset, it posts message 2 to a main-thread handler, which
 * calls RedPacketManager.tryShow. Each tick may also preload a reward video, throttled by a
 * configured interval, and onDestroy tears everything down and releases the activity.
 */
package com.special.answer.redPacket.upgrade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPositions;
import com.special.answer.config.AnswerConfig;
import com.special.utils.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 红包定时器
 *
 */
public class RedPacketTimer implements LifecycleObserver {

    private Activity activity;
    /**
     * Created eagerly; onDestroy sets it to null and startTimer makes a new one if needed, since a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;

    private boolean preloadEnabled; // 是否额外预加载
    private int preloadIntervalSeconds; // 额外预加载间隔时间(s)
    private long lastPreloadTime; // 上次额外预加载时间（ms）

    public RedPacketTimer(Activity activity) {
        this.activity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Logger.log("RedPacket", "onCreate");
        startTimer();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger.log("RedPacket", "onResume");
        RedPacketPauseState.getInstance().resume();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger.log("RedPacket", "onPause");
        RedPacketPauseState.getInstance().pause();
        // Only pending messages are dropped; the timer keeps ticking but skips the show attempt
        // until resumed.
        stopRandomTimer();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger.log("RedPacket", "onDestroy");
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clears the manager's showing flag in case a flow was still open when the activity went
        // away.
        RedPacketManager.getInstance().onDialogClosed();
        activity = null;
    }

    private void startTimer() {
        RedPacketPauseState.getInstance().reset();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // With a reset at t=0 and one-second ticks, the gap must exceed 5000 ms, so the
                // first qualifying tick comes around the sixth second; the reset then restarts the
                // count.
                if (!RedPacketPauseState.getInstance().isPaused() && (System.currentTimeMillis() - RedPacketPauseState.getInstance().getLastResetTime()) > 5000L) {
                    RedPacketPauseState.getInstance().reset();

                    // Removing first keeps at most one pending message 2 in the queue.
                    handler.removeMessages(2);
                    handler.sendEmptyMessage(2);
                }
                // 额外预加载
                if (preloadEnabled) {
                    preloadAd();
                }
            }
        };
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 1000, 1000);
        // 初始化额外预加载相关配置
        preloadEnabled = AnswerConfig.isExtraPreloadEnabled();
        preloadIntervalSeconds = AnswerConfig.getExtraPreloadIntervalSeconds();
        // lastPreloadTime starts at zero, so this first call preloads whatever preloadEnabled
        // says.
        preloadAd();
    }

    private void stopRandomTimer() {
        Logger.log("RedPacket", "stopRandomRedPacketTimer");
        if (handler != null) {
            handler.removeMessages(2);
        }
    }

    private void preloadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastPreloadTime > preloadIntervalSeconds * 1000L) {
            AdManager.getInstance().preload(activity, AdPositions.getRewardVideoPosId(), 1, null);
            lastPreloadTime = currentTimeMillis;
            Logger.log("RedPacket", "timerPreLoadAd  preLoad");
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                removeMessages(2);
                Logger.log("RedPacket", "handleMessage");
                RedPacketManager.getInstance().tryShow(activity);
            }
        }
    };
}
