/*
 * Holds the slot id for the answer-page interstitial express ad and returns it unchanged.
 */
package com.cmcm.ad;

/**
 * 答题页插屏广告配置
 */
public class AdConfig {
    /** 答题页插屏（穿山甲模板广告位） */
    private static final String INSERT_SLOT_ID = "948200101";

    public static String getSlotId() {
        return INSERT_SLOT_ID;
    }
}
