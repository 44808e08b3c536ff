package com.cmcm.ad.mediation.common.error;

/**
 * 广告错误码
 */
public class AdErrorCodes {
    /** 三方未给出错误时使用的默认错误码 */
    public static final int DEFAULT_ERROR_CODE = 40000;
}
