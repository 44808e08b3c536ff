package com.special.gamebase.net.model.answer;

import android.view.View;

/**
 * An ad in the video feed (item type 0). The ad code loads the ad and hands over its view.
 */
public class AdDrawBean extends VideoItemBean {
    public DrawAd ad;

    public AdDrawBean(DrawAd ad) {
        this.ad = ad;
        type = 0;
    }

    /**
     * A loaded draw (full-screen feed) ad.
     */
    public interface DrawAd {
        View getAdView();
    }
}
