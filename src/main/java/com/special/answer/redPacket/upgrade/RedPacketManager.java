/*
 * Gatekeeper for the red packet popup, kept as one lazily created instance so the timer, the
 * reward flow and the dialogs share its state. tryShow checks the OEM switch, an ongoing show, the
 * gap since the last close, the network and an avoid flag, then hands the activity to
 * RedPacketConditionChecker. onDialogClosed must be called when a flow ends; otherwise showing
 * stays true and every later attempt is refused.
 */
package com.special.answer.redPacket.upgrade;

import android.app.Activity;

import com.special.answer.config.AnswerConfig;
import com.special.app.AppUtils;
import com.special.base.application.BaseApplication;
import com.special.utils.Logger;
import com.special.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * 红包弹窗管理
 *
 */
public class RedPacketManager {

    /**
     * Held weakly so the long-lived singleton does not keep a destroyed activity alive.
     */
    private WeakReference<Activity> activityRef;

    private boolean showing = false;

    private long lastCloseTime = 0; // 上次关闭时间
    /**
     * Static, but the constructor overwrites it with the configured seconds times 1000.
     */
    private static long intervalMillis = 60000; // 两次外置弹窗间隔时间(ms)

    private boolean avoidDialogShowing = false; // 规避弹窗展示时，不展示

    public RedPacketManager() {
        intervalMillis = AnswerConfig.getPopupIntervalSeconds() * 1000L;
    }

    public static RedPacketManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RedPacketManager instance = new RedPacketManager();
    }


    public boolean tryShow(Activity activity) {
        // oem开关
        if (!AppUtils.isOemEnabled()) {
            Logger.log("RedPacket", "OEM 关闭");
            return false;
        }

        // 检查是否正在显示其他红包弹窗
        if (showing) {
            Logger.log("RedPacket", "正在显示");
            return false;
        }

        // 两次外置弹窗是否都在时间间隔内
        if (isWithinInterval()) {
            Logger.log("RedPacket", "两次外置弹出 间隔时间太短");
            return false;
        }

        // 网络不可用
        if (!isNetworkAvailable()) {
            return false;
        }

        // 规避弹窗展示时，不展示
        if (isAvoidDialogShowing()) {
            Logger.log("RedPacket", "规避的弹窗正在显示");
            return false;
        }

        activityRef = new WeakReference<>(activity);
        if (showConditionDialog()) {
            return true;
        }
        return false;
    }

    private boolean showConditionDialog() {
        // 检查是否满足显示条件，满足条件后弹出领奖弹窗
        if (activityRef == null || activityRef.get() == null) {
            showing = false;
            return false;
        }
        // Stays true only while a reward flow is running; reset clears it.
        showing = new RedPacketConditionChecker().tryShow(activityRef.get());
        return true;
    }

    private boolean isAvoidDialogShowing() {
        return avoidDialogShowing;
    }

    private boolean isWithinInterval() {
        long currentTime = System.currentTimeMillis();
        // Zero means no close has happened yet, so nothing blocks; with intervalMillis 60000 and a
        // close at 10000, calls up to now 70000 are refused.
        return lastCloseTime != 0 && (currentTime - intervalMillis <= lastCloseTime);
    }

    private boolean isNetworkAvailable() {
        // 网络状态
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getContext())) {
            Logger.log("RedPacket", "端内插屏-网络不可用");
            return false;
        }
        return true;
    }

    /**
     * This also clears avoidDialogShowing, so setDialogShowing(true) holds only until the
     * next close.
     */
    private void reset() {
        showing = false;
        lastCloseTime = System.currentTimeMillis();
        avoidDialogShowing = false;
    }

    public void onDialogClosed() {
        reset();
    }

    /**
     * Marks another dialog as showing so that tryShow refuses; the flag lasts until it is set
     * false or the next reset.
     */
    public void setDialogShowing(boolean showing) {
        this.avoidDialogShowing = showing;
    }
}
