/*
 * Holds one ad source's load state in a volatile int that any thread can read or overwrite; a new
 * instance starts at STATE_INITED.
 */
package com.cmcm.ad.third_ad.manager.status;

/**
 * 三方直投广告的状态，状态值越大越可能有广告
 */
public class ThirdAdStatus {
    /** 初始化完成，尚未加载 */
    public static final int STATE_INITED = 2;
    /** 正在加载 */
    public static final int STATE_LOADING = 3;
    /** 最近一次加载成功 */
    public static final int STATE_LOADED = 4;

    private volatile int state = STATE_INITED;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
