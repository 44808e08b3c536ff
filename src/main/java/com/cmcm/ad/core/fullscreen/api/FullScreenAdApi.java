/*
 * A loaded full-screen video ad: identifiers, network, price, type and package for reporting, plus
 * isReady, which callers check before showing or reusing it.
 */
package com.cmcm.ad.core.fullscreen.api;

/**
 * 一条已加载的全屏视频广告
 */
public interface FullScreenAdApi {
    String getSlotKey();

    String getRequestId();

    String getAdNetworkId();

    String getEcpm();

    /**
     * @param preferLoaded 是否从加载成功的时间点开始算有效时间
     */
    boolean isReady(boolean preferLoaded);

    byte getAdType();

    String getSdkPackage();

    /**
     * 数值越小越优先
     */
    int getPriority();
}
