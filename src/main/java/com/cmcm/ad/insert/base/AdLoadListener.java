/*
 * Result of an interstitial load: an error code with a message, or a loaded AdItem.
 */
package com.cmcm.ad.insert.base;

/**
 * 插屏广告加载结果
 */
public interface AdLoadListener {
    void onFail(int errCode, String errMsg);

    void onLoaded(AdItem adItem);
}
