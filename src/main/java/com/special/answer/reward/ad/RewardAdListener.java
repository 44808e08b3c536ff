package com.special.answer.reward.ad;

/**
 * 激励视频广告的结果回调
 */
public interface RewardAdListener {
    /**
     * 广告已展示，奖励生效
     */
    void onAdShown();

    /**
     * 没有广告或展示失败
     */
    void onAdFailed();

    /**
     * 广告关闭
     *
     * @param success 是否看完并获得奖励
     */
    void onAdClosed(boolean success);
}
