/*
 * Keeps a process-wide registry from position id to its config. Builder.apply builds a config from
 * the builder's ad type and stores it under the position id, and get looks it up later. Both paths
 * lock on the class object, so the HashMap is never used by two threads at once.
 */
package com.cmcm.ad.waterfall.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位的瀑布流配置，apply 后加载该广告位时使用
 */
public class WaterfallConfig {
    /** 激励视频 */
    public static final int AD_TYPE_REWARD_VIDEO = 2;

    /**
     * Applying again for the same posId replaces the earlier config, and a null posId is a valid
     * HashMap key.
     */
    private static final Map<String, WaterfallConfig> CONFIGS = new HashMap<>();

    private final int adType;

    private WaterfallConfig(int adType) {
        this.adType = adType;
    }

    /**
     * @return 未配置时为 null
     */
    public static synchronized WaterfallConfig get(String posId) {
        return CONFIGS.get(posId);
    }

    public int getAdType() {
        return adType;
    }

    public static class Builder {
        /**
         * Ad type 1 is used when setAdType is never called.
         */
        private int adType = 1;
        private String posId;

        public Builder setAdType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public WaterfallConfig apply() {
            WaterfallConfig config = new WaterfallConfig(adType);
            synchronized (WaterfallConfig.class) {
                CONFIGS.put(posId, config);
            }
            return config;
        }
    }
}
