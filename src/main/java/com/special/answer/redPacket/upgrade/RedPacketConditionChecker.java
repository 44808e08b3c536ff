/*
 * Decides whether the in-app red packet may appear and, if it may, starts the reward flow on the
 * given activity. canShow runs a fixed chain of gates in order: config flags, eligibility, newbie
 * protection, remaining count, show interval, then reward-video readiness. It stops at the first
 * gate that fails.
 */
package com.special.answer.redPacket.upgrade;

import android.app.Activity;

import com.cmcm.ad.AdManager;
import com.cmcm.ad.AdPositions;
import com.cmcm.ad.waterfall.config.WaterfallConfig;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.redPacket.RedPacketSwitch;
import com.special.common.prefs.CommonPrefs;
import com.special.utils.Logger;

/**
 * 红包弹出条件检查
 *
 */
public class RedPacketConditionChecker {

    /**
     * Returns true only when every gate passed and the flow was started; RedPacketManager stores
     * this result as its showing flag.
     */
    public boolean tryShow(Activity activity) {
        if (!canShow()) {
            return false;
        }

        Logger.log("RedPacket", "端内红包条件达成");
        new RedPacketRewardFlow().start(activity);
        return true;
    }


    private boolean canShow() {
        if (!AnswerConfig.isRedPacketEnabled()) {
            return false;
        }

        if (!RedPacketSwitch.isOpen()) {
            return false;
        }

        if (!AnswerPrefs.getInstance().isRedPacketEligible()) {
            return false;
        }

        // 是否超过新手保护时间
        if (!isOutOfNewbieProtection()) {
            Logger.log("RedPacket", "新手保护时间内");
            return false;
        }

        // 是否还有随机奖励次数
        if (AnswerPrefs.getInstance().getRedPacketRemainCount() <= 0) {
            Logger.log("RedPacket", "端内红包次数用完");
            return false;
        }

        // 是否经过间隔时间
        if (!isIntervalPassed()) {
            Logger.log("RedPacket", "间隔内");
            return false;
        }

        // 高激励视频广告是否就绪
        new WaterfallConfig.Builder()
                .setAdType(WaterfallConfig.AD_TYPE_REWARD_VIDEO)
                .setPosId(AdPositions.getRewardVideoPosId())
                .apply();
        // The waterfall is configured for the reward-video position just before readiness is asked
        // for that same position id.
        if (!AdManager.getInstance().isAdReady(AdPositions.getRewardVideoPosId(), true)) {
            Logger.log("RedPacket", "没高激励视频广告");
            return false;
        }

        return true;
    }

    private boolean isOutOfNewbieProtection() {
        // 新手保护：用户起始时间之后的一段时间内不展示
        long accountTime = CommonPrefs.getInstance().getUserStartTime();
        // With a protection of 600 seconds, more than 600000 ms must have passed since the user
        // start time; exactly 600000 does not pass.
        return System.currentTimeMillis() - accountTime > AnswerConfig.getNewbieProtectionSeconds() * 1000L;
    }

    private boolean isIntervalPassed() {
        // 判断当前时间和上次展示时间的差异。
        long intervalMillis = AnswerConfig.getShowIntervalSeconds() * 1000L;
        // Passing this check records now as the last show time at once, so if the ad check after
        // it fails, a new interval has still started.
        long lastShowTime = AnswerPrefs.getInstance().getLastTime(999);
        long now = System.currentTimeMillis();

        if (now - lastShowTime > intervalMillis) {
            AnswerPrefs.getInstance().setLastTime(999, now);
            return true;
        }
        return false;
    }
}
