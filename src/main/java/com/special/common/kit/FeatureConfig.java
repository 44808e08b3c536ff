package com.special.common.kit;

import com.special.core.AppSettings;

public class FeatureConfig {

    /** True: a red-packet reward opens the reward dialog; false: the red envelope dialog. */
    public static boolean useRewardDialog() {
        return AppSettings.getBoolean("feature.use_reward_dialog");
    }
}
