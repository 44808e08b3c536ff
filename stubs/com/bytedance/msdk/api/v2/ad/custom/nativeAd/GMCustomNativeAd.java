// Stand-in for the GroMore mediation SDK (com.bytedance.msdk): called members only; no network.
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** One self-render ad a custom network hands back; GroMore reads its assets and binds it to the app's views. */
public abstract class GMCustomNativeAd {
    /** Receives this ad's show and click events (set by the host). */
    public interface Listener {
        void onAdShow();

        void onAdClick();
    }

    private double biddingPrice;
    private String title;
    private String description;
    private Listener listener;

    public void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setImageUrl(String imageUrl) {
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    /** GroMore asks the network to bind the ad to the app's container and clickable views. */
    public abstract void registerViewForInteraction(ViewGroup container, List<View> clickViews);

    public void onDestroy() {
    }

    public final void callNativeAdShow() {
        if (listener != null) listener.onAdShow();
    }

    public final void callNativeAdClick() {
        if (listener != null) listener.onAdClick();
    }
}
