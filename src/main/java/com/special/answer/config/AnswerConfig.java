/*
 * Exposes each answer-app switch and number as a static getter that reads one "answer." key from
 * AppSettings on every call. This class keeps no copy, so a changed setting shows on the next
 * read. Switches come from getBoolean, counts and seconds from getInt, and icon types and the
 * retain order from getString. What an absent key yields depends on AppSettings.
 */
package com.special.answer.config;

import com.special.core.AppSettings;

/**
 * The answer app's switches and numbers (remote config in the released app), read from the settings
 * file through {@link AppSettings}; keys are "answer." + the names below.
 */
public class AnswerConfig {

    /**
     * Each boolean switch is read fresh. A caller that checks one twice in a flow can see
     * different answers if the settings change between the two reads.
     */
    public static boolean isRedPacketUpgrade() {
        return AppSettings.getBoolean("answer.red_packet_upgrade");
    }

    public static boolean isNewVersion() {
        return AppSettings.getBoolean("answer.new_version");
    }

    public static boolean isRedPacketRainEnabled() {
        return AppSettings.getBoolean("answer.red_packet_rain_enabled");
    }

    public static boolean isDailyWithdrawEnabled() {
        return AppSettings.getBoolean("answer.daily_withdraw_enabled");
    }

    public static boolean isNewbieBenefitsEnabled() {
        return AppSettings.getBoolean("answer.newbie_benefits_enabled");
    }

    public static boolean isInsertAdEnabled() {
        return AppSettings.getBoolean("answer.insert_ad_enabled");
    }

    public static boolean isNewbieTaskEnabled() {
        return AppSettings.getBoolean("answer.newbie_task_enabled");
    }

    public static boolean isExtraPreloadEnabled() {
        return AppSettings.getBoolean("answer.extra_preload_enabled");
    }

    public static boolean isRedPacketEnabled() {
        return AppSettings.getBoolean("answer.red_packet_enabled");
    }

    public static boolean isEntryDialogEnabled() {
        return AppSettings.getBoolean("answer.entry_dialog_enabled");
    }

    public static boolean isWithdrawDialogEnabled() {
        return AppSettings.getBoolean("answer.withdraw_dialog_enabled");
    }

    public static boolean isNewbieEnabled() {
        return AppSettings.getBoolean("answer.newbie_enabled");
    }

    public static boolean isWelfareEnabled() {
        return AppSettings.getBoolean("answer.welfare_enabled");
    }

    public static boolean isRank3Enabled() {
        return AppSettings.getBoolean("answer.rank3_enabled");
    }

    public static boolean isProgressMode() {
        return AppSettings.getBoolean("answer.progress_mode");
    }

    public static boolean isAdEnabled() {
        return AppSettings.getBoolean("answer.ad_enabled");
    }

    public static boolean isTaskTabEnabled() {
        return AppSettings.getBoolean("answer.task_tab_enabled");
    }

    public static boolean isVideoTabEnabled() {
        return AppSettings.getBoolean("answer.video_tab_enabled");
    }

    public static boolean isAltRedDot() {
        return AppSettings.getBoolean("answer.alt_red_dot");
    }

    public static boolean isAutoGuideEnabled() {
        return AppSettings.getBoolean("answer.auto_guide_enabled");
    }

    public static boolean isAnswerEnabled() {
        return AppSettings.getBoolean("answer.answer_enabled");
    }

    /**
     * The integer values come from getInt unchanged. Nothing here checks their range, so a zero or
     * negative value reaches the caller as is.
     */
    public static int getDailyWithdrawLimit() {
        return AppSettings.getInt("answer.daily_withdraw_limit");
    }

    public static int getNewbieTaskCheckpoint() {
        return AppSettings.getInt("answer.newbie_task_checkpoint");
    }

    public static int getSpecialCheckpoint() {
        return AppSettings.getInt("answer.special_checkpoint");
    }

    /**
     * The names ending in Seconds are in seconds, while AnswerPrefs.getLastTime stores
     * milliseconds. A caller comparing the two must scale by 1000; for example, 30 becomes 30000
     * ms.
     */
    public static int getExtraPreloadIntervalSeconds() {
        return AppSettings.getInt("answer.extra_preload_interval_seconds");
    }

    public static int getRetainDialogDailyLimit() {
        return AppSettings.getInt("answer.retain_dialog_daily_limit");
    }

    public static int getAutoGuideCount() {
        return AppSettings.getInt("answer.auto_guide_count");
    }

    public static int getPopupIntervalSeconds() {
        return AppSettings.getInt("answer.popup_interval_seconds");
    }

    public static int getNewbieProtectionSeconds() {
        return AppSettings.getInt("answer.newbie_protection_seconds");
    }

    public static int getShowIntervalSeconds() {
        return AppSettings.getInt("answer.show_interval_seconds");
    }

    /**
     * Each of the six icon types has its own key, numbered 1 to 6. The strings are returned
     * exactly as stored.
     */
    public static String getIconType1() {
        return AppSettings.getString("answer.icon_type_1");
    }

    public static String getIconType2() {
        return AppSettings.getString("answer.icon_type_2");
    }

    public static String getIconType3() {
        return AppSettings.getString("answer.icon_type_3");
    }

    public static String getIconType4() {
        return AppSettings.getString("answer.icon_type_4");
    }

    public static String getIconType5() {
        return AppSettings.getString("answer.icon_type_5");
    }

    public static String getIconType6() {
        return AppSettings.getString("answer.icon_type_6");
    }

    /**
     * AnswerPrefs keeps the order last taken from here, together with a position in it. A stored
     * order that differs from this value shows that the config has changed.
     */
    public static String getRetainPopOrder() {
        return AppSettings.getString("answer.retain_pop_order");
    }
}
