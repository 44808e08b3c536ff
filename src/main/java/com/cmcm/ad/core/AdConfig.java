package com.cmcm.ad.core;

/**
 * 已加载广告的有效期（毫秒），超过后不再展示
 */
public class AdConfig {
    /** 模板信息流/插屏广告 */
    public static long expressShowTimeout = 30 * 60 * 1000L;
    /** GroMore 全屏视频广告 */
    public static long fullScreenShowTimeout = 45 * 60 * 1000L;
    /** 三方直投全屏视频广告 */
    public static long thirdShowTimeout = 30 * 60 * 1000L;
}
