/*
 * An interstitial slot id paired with its loaded express ad. InsertAdManager hands it to the load
 * listener, and the same item is later passed to show.
 */
package com.cmcm.ad.insert.base;

import com.cmcm.ad.core.express.api.ExpressAdBase;

/**
 * 一条已加载的插屏广告
 */
public class AdItem {
    private final String slotId;
    private final ExpressAdBase ad;

    public AdItem(String slotId, ExpressAdBase ad) {
        this.slotId = slotId;
        this.ad = ad;
    }

    public String getSlotId() {
        return slotId;
    }

    public ExpressAdBase getAd() {
        return ad;
    }
}
