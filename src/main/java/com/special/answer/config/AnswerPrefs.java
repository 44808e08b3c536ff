package com.special.answer.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.special.base.application.BaseApplication;

/**
 * The answer app's stored values, one SharedPreferences key per value.
 */
public class AnswerPrefs {

    private static final String FILE = "answer_prefs";

    private static final AnswerPrefs INSTANCE = new AnswerPrefs();

    public static AnswerPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** In-app red packets left; 1 at first and on a new day so the first one can show (the server count replaces it after each). */
    public int getRedPacketRemainCount() {
        return prefs().getInt("red_packet_remain_count", 1);
    }

    public void setRedPacketRemainCount(int value) {
        prefs().edit().putInt("red_packet_remain_count", value).apply();
    }

    /** Exit retain-popup order last taken from the config. */
    public String getRetainPopOrder() {
        return prefs().getString("retain_pop_order", null);
    }

    public void setRetainPopOrder(String value) {
        prefs().edit().putString("retain_pop_order", value).apply();
    }

    public int getRetainPopPosition() {
        return prefs().getInt("retain_pop_position", 0);
    }

    public void setRetainPopPosition(int value) {
        prefs().edit().putInt("retain_pop_position", value).apply();
    }

    /** Last time the newbie-benefits dialog showed (0 = never). */
    public long getLastShowTime() {
        return prefs().getLong("last_show_time", 0L);
    }

    public void setLastShowTime(long value) {
        prefs().edit().putLong("last_show_time", value).apply();
    }

    public boolean isRewardShown() {
        return prefs().getBoolean("reward_shown", false);
    }

    public void setRewardShown(boolean value) {
        prefs().edit().putBoolean("reward_shown", value).apply();
    }

    /** Red-packet rain games left. */
    public int getRedPacketTimes() {
        return prefs().getInt("red_packet_times", 0);
    }

    public void setRedPacketTimes(int value) {
        prefs().edit().putInt("red_packet_times", value).apply();
    }

    public int getPopupCount() {
        return prefs().getInt("popup_count", 0);
    }

    public void setPopupCount(int value) {
        prefs().edit().putInt("popup_count", value).apply();
    }

    public long getLastLaunchTime() {
        return prefs().getLong("last_launch_time", 0L);
    }

    public void setLastLaunchTime(long value) {
        prefs().edit().putLong("last_launch_time", value).apply();
    }

    /** Day (yyyyMMdd) of the last daily reset; "" before the first. */
    public String getLastResetDate() {
        return prefs().getString("last_reset_date", "");
    }

    public void setLastResetDate(String value) {
        prefs().edit().putString("last_reset_date", value).apply();
    }

    public boolean isPendingReward() {
        return prefs().getBoolean("pending_reward", false);
    }

    public void setPendingReward(boolean value) {
        prefs().edit().putBoolean("pending_reward", value).apply();
    }

    /** Checkpoint whose interstitial was shown. */
    public int getAdCheckpoint() {
        return prefs().getInt("ad_checkpoint", 0);
    }

    public void setAdCheckpoint(int value) {
        prefs().edit().putInt("ad_checkpoint", value).apply();
    }

    /** The first-launch permission step is done (or skipped). */
    public boolean isFirstLaunchDone() {
        return prefs().getBoolean("first_launch_done", false);
    }

    public void setFirstLaunchDone(boolean value) {
        prefs().edit().putBoolean("first_launch_done", value).apply();
    }

    public boolean isRedPacketEligible() {
        return prefs().getBoolean("red_packet_eligible", true);
    }

    public int getWithdrawCount() {
        return prefs().getInt("withdraw_count", 1);
    }

    /** Cash taken today (daily slot 5). */
    public int getAnswerMoneyCount() {
        return prefs().getInt("slot_5", 0);
    }

    public int getRedPacketCount() {
        return prefs().getInt("red_packet_count", 1);
    }

    public int getPendingRewardCount() {
        return prefs().getInt("pending_reward_count", 0);
    }

    public boolean isTaskDialogEnabled() {
        return prefs().getBoolean("task_dialog_enabled", true);
    }

    /** Start-up login: 0 wait for the login broadcast, 1 load the user, 2 log in first. */
    public int getLoginState() {
        return prefs().getInt("login_state", 2);
    }

    public void setLoginState(int value) {
        prefs().edit().putInt("login_state", value).apply();
    }

    /** The answer area's red packet: one a day, spent by its claim (daily slot 4 counts the claims). */
    public int getDailyChance() {
        return 1 - prefs().getInt("slot_4", 0);
    }

    public void spendDailyChance() {
        putInt(4, prefs().getInt("slot_4", 0) + 1);
    }

    public boolean isNewbieAdShown() {
        return prefs().getBoolean("newbie_ad_shown", false);
    }

    public boolean isWithdrawEnabled() {
        return prefs().getBoolean("withdraw_enabled", true);
    }

    /** Cash balance in fen. */
    public int getBalance() {
        return prefs().getInt("balance", 0);
    }

    public void setBalance(int value) {
        prefs().edit().putInt("balance", value).apply();
    }

    public void setCurrentLevelReady(boolean value) {
        prefs().edit().putBoolean("current_level_ready", value).apply();
    }

    public void setLotteryFlag(boolean value) {
        prefs().edit().putBoolean("lottery_flag", value).apply();
    }

    public void setNeedRefresh(boolean value) {
        prefs().edit().putBoolean("need_refresh", value).apply();
    }

    public void setCheckpoint(int value) {
        prefs().edit().putInt("checkpoint", value).apply();
    }

    public void setCorrectCount(int value) {
        prefs().edit().putInt("correct_count", value).apply();
    }

    public void setNextAmount(int value) {
        prefs().edit().putInt("next_amount", value).apply();
    }

    public void setNextNode(int value) {
        prefs().edit().putInt("next_node", value).apply();
    }

    public void setAnswerLimit(int value) {
        prefs().edit().putInt("answer_limit", value).apply();
    }

    public void setRewardCount(int value) {
        prefs().edit().putInt("reward_count", value).apply();
    }

    public int getQuestionCondition() {
        return prefs().getInt("question_condition", 0);
    }

    public void setQuestionCondition(int value) {
        prefs().edit().putInt("question_condition", value).apply();
    }

    public int getRandomPacketCondition() {
        return prefs().getInt("random_packet_condition", 0);
    }

    public void setRandomPacketCondition(int value) {
        prefs().edit().putInt("random_packet_condition", value).apply();
    }

    public void setReceiveDialogType(int value) {
        prefs().edit().putInt("receive_dialog_type", value).apply();
    }

    /** Last time (ms) stored under an id; 0 when never. */
    public long getLastTime(int id) {
        return prefs().getLong("last_time_" + id, 0L);
    }

    public void setLastTime(int id, long time) {
        prefs().edit().putLong("last_time_" + id, time).apply();
    }

    /** Guide steps (GuideManager types) already shown. */
    public boolean isGuideStepShown(int type) {
        return prefs().getBoolean("guide_" + type, false);
    }

    public void setGuideStepShown(int type, boolean shown) {
        prefs().edit().putBoolean("guide_" + type, shown).apply();
    }

    /** Numbered daily counters (4: daily chances spent, 5: cash taken), reset to 0 on a new day. */
    public void putInt(int slot, int value) {
        prefs().edit().putInt("slot_" + slot, value).apply();
    }
}
