/*
 * Adapts a GDT unified native ad into a GroMore custom native ad. The constructor copies the
 * title, description and image URL into the GroMore fields. registerViewForInteraction makes sure
 * the caller's view tree sits inside a NativeAdContainer, binds the GDT data to it, and forwards
 * exposure and click events to GroMore. onDestroy releases the GDT data.
 */
package com.cmcm.ad.mediation.adapter.gdt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.cmcm.ad.cm_user_ad_infor;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

/**
 * 广点通自渲染广告交给 GroMore 的形式：素材取自广点通数据，绑定视图后曝光、点击回调给 GroMore
 */
public class YLHNativeAd extends GMCustomNativeAd {
    private final Context context;
    private final String slotId;
    private final NativeUnifiedADData adData;

    public YLHNativeAd(Context context, String slotId, NativeUnifiedADData adData, GMAdSlotNative adSlot) {
        this.context = context;
        this.slotId = slotId;
        this.adData = adData;
        // Title, description and image URL are read once here, so later changes in adData are not
        // reflected in GroMore.
        setTitle(adData.getTitle());
        setDescription(adData.getDesc());
        setImageUrl(adData.getImgUrl());
    }

    /**
     * 广点通要求广告视图的根为 NativeAdContainer；container 不是时，把它的子视图移进一个新的 NativeAdContainer
     */
    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews) {
        NativeAdContainer adContainer;
        if (container instanceof NativeAdContainer) {
            adContainer = (NativeAdContainer) container;
        } else {
            adContainer = new NativeAdContainer(context);
            // The child is always taken from index 0 and removed before being added, since a view
            // with a parent cannot be added elsewhere. This keeps the order: children A and B end
            // up in the new container as A then B.
            while (container.getChildCount() > 0) {
                View child = container.getChildAt(0);
                container.removeViewAt(0);
                adContainer.addView(child);
            }
            // The new container becomes the caller's only child and fills it.
            container.addView(adContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                callNativeAdShow();
                // Exposure is also logged to cm_user_ad_infor as action 4 (show) with format 3
                // (self-rendered feed).
                cm_user_ad_infor.report(slotId, (byte) 4, (byte) 3);
            }

            @Override
            public void onADClicked() {
                callNativeAdClick();
            }
        });
        // Binding happens only after the event listener is set, with the caller's click views as
        // the clickable set.
        adData.bindAdToView(context, adContainer, null, clickViews);
    }

    @Override
    public void onDestroy() {
        adData.destroy();
    }
}
