/*
 * Maps the GroMore reward-video position id to backup ids on Kuaishou and on direct Pangle. Both
 * maps are filled once in a static block. Lookups for any other id give 0 or null, which
 * FullScreenLoader reads as no backup.
 */
package com.cmcm.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位 id：GroMore 广告位，以及各广告位在快手、穿山甲直投的备用广告位
 */
public class AdPositions {
    /** 激励视频（GroMore 广告位） */
    private static final String REWARD_VIDEO = "948000101";

    private static final Map<String, Long> KS_POS_IDS = new HashMap<>();
    private static final Map<String, String> THIRD_SLOT_IDS = new HashMap<>();

    static {
        KS_POS_IDS.put(REWARD_VIDEO, 9480001011L);
        THIRD_SLOT_IDS.put(REWARD_VIDEO, "948100101");
    }

    public static String getRewardVideoPosId() {
        return REWARD_VIDEO;
    }

    /**
     * @return 没有快手备用广告位时为 0
     */
    public static long getKsPosId(String posId) {
        Long id = KS_POS_IDS.get(posId);
        // Unboxing goes through the null check, so an unknown posId yields 0 instead of a
        // NullPointerException.
        return id == null ? 0 : id;
    }

    /**
     * @return 没有穿山甲直投备用广告位时为 null
     */
    public static String getThirdSlotId(String posId) {
        return THIRD_SLOT_IDS.get(posId);
    }
}
