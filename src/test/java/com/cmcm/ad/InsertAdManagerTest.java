/*
 * Robolectric tests of InsertAdManager's cache. preload fills the cache for a slot; load hands the
 * cached AdItem to its listener at once and empties the cache. show then drives InsertAdCallback
 * through show and dismiss while an analytics event is recorded. The second test checks that load
 * with no cache and TTAdSdk switched off reports an error and no item.
 */
package com.cmcm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.ad.insert.base.AdItem;
import com.cmcm.ad.insert.base.AdLoadListener;
import com.special.TestSupport;
import com.special.answer.home.ad.InsertAdCallback;
import com.special.base.analytics.AnalyticsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The answer page's interstitial, in AnswerFragment's order: preload, hasCache, load, show. */
@RunWith(RobolectricTestRunner.class)
public class InsertAdManagerTest {

    /**
     * Keeps what load reported. error stays 0 until onFail, which the second test waits on.
     */
    static class Loaded implements AdLoadListener {
        AdItem item;
        int error;

        @Override
        public void onFail(int errCode, String errMsg) {
            error = errCode;
        }

        @Override
        public void onLoaded(AdItem adItem) {
            item = adItem;
        }
    }

    @After
    public void tearDown() {
        // setNoAd is static, so it is reset for later tests.
        TTAdSdk.setNoAd(false);
    }

    @Test
    public void preloadedAdIsShownAndReachesInsertAdCallback() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        String slotId = AdConfig.getSlotId();
        InsertAdManager manager = InsertAdManager.getInstance();
        // Clears earlier events so the contains check below sees only this test's.
        AnalyticsManager.getInstance().clear();

        // With a null listener, the test learns of the load by polling hasCache instead.
        manager.preload(activity, slotId, null);
        TestSupport.waitFor(() -> manager.hasCache(slotId));

        Loaded loaded = new Loaded();
        manager.load(activity, slotId, loaded);
        assertTrue(loaded.item.getAd().canShow());
        // Taking the ad through load empties the cache, so a cached ad is handed out once.
        assertFalse(manager.hasCache(slotId));

        List<String> heard = new ArrayList<>();
        manager.show(activity, loaded.item, new InsertAdCallback() {
            @Override
            public void onAdShow(View view, int type) {
                // The super calls keep InsertAdCallback's own handling; the list only records the
                // order.
                super.onAdShow(view, type);
                heard.add("show");
            }

            @Override
            public void onAdDismiss() {
                super.onAdDismiss();
                heard.add("dismiss");
            }
        });
        TestSupport.waitFor(() -> heard.size() == 2);
        assertEquals("[show, dismiss]", heard.toString());
        assertTrue(AnalyticsManager.getInstance().getRecentEvents()
                .contains("cm_user_ad_infor slot_id=" + slotId + ", action=4, format=2"));
        // A shown ad never shows again.
        assertFalse(loaded.item.getAd().canShow());
    }

    @Test
    public void loadWithoutCacheAndNoAdFails() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TTAdSdk.setNoAd(true);
        Loaded loaded = new Loaded();
        // Nothing was preloaded for this slot, so load has to fetch, and the switched-off SDK
        // makes it fail.
        InsertAdManager.getInstance().load(activity, "948200199", loaded);
        TestSupport.waitFor(() -> loaded.error != 0);
        // No item may come back alongside the error.
        assertEquals(null, loaded.item);
    }
}
