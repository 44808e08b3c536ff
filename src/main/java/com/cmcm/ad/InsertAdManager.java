/*
 * Loads Pangle express ads for interstitial slots, keeps at most one per slot in a cache, and
 * shows one inside a translucent full-screen dialog. preload fills the cache and uses the loading
 * set so only one preload request per slot is in flight. load hands a cached item out exactly once
 * by removing it; with no cache it makes a direct request that bypasses both the cache and the
 * loading set. show renders the ad and places its view in the dialog, then destroys the ad on
 * dismiss or on render failure. cache and loading are read and written only under the instance
 * lock.
 */
package com.cmcm.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.core.express.api.ExpressInteractionCallback;
import com.cmcm.ad.h.express.ad.TtExpressAd;
import com.cmcm.ad.insert.base.AdItem;
import com.cmcm.ad.insert.base.AdLoadListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 插屏广告（穿山甲模板广告）：按广告位缓存一条，展示时放进全屏对话框
 */
public class InsertAdManager {
    private static final String TAG = "InsertAdManager";
    /**
     * Error code for an empty fill or an ad that can no longer be shown; show reuses it for render
     * failures.
     */
    public static final int ERROR_NO_AD = 20001;

    private static volatile InsertAdManager instance;

    private final Map<String, AdItem> cache = new HashMap<>();
    private final Set<String> loading = new HashSet<>();

    public static InsertAdManager getInstance() {
        if (instance == null) {
            synchronized (InsertAdManager.class) {
                if (instance == null) {
                    instance = new InsertAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 加载一条放进缓存；已有可用缓存或正在加载时不再请求
     */
    public void preload(Activity activity, final String slotId, final AdLoadListener listener) {
        synchronized (this) {
            // hasCache also evicts a stale entry. loading.add returns false when a request for
            // this slot is already running, and in that case the method returns without calling
            // the listener.
            if (hasCache(slotId) || !loading.add(slotId)) {
                return;
            }
        }
        request(activity, slotId, new AdLoadListener() {
            @Override
            public void onFail(int errCode, String errMsg) {
                // The slot is removed from loading before the listener runs, so a listener that
                // calls preload again is not turned away.
                synchronized (InsertAdManager.this) {
                    loading.remove(slotId);
                }
                if (listener != null) listener.onFail(errCode, errMsg);
            }

            @Override
            public void onLoaded(AdItem adItem) {
                synchronized (InsertAdManager.this) {
                    loading.remove(slotId);
                    cache.put(slotId, adItem);
                }
                if (listener != null) listener.onLoaded(adItem);
            }
        });
    }

    /**
     * Called from inside the synchronized blocks of preload and load; that works because Java
     * monitors are reentrant.
     */
    public synchronized boolean hasCache(String slotId) {
        AdItem item = cache.get(slotId);
        // A cached item whose ad reports canShow false is dropped here, so this check has side
        // effects on the cache.
        if (item != null && !item.getAd().canShow()) {
            // Expired or already shown: it is dropped.
            cache.remove(slotId);
            // The stale ad is destroyed as it is evicted, because nothing else holds it after
            // removal.
            item.getAd().destroy();
            item = null;
        }
        return item != null;
    }

    /**
     * 取出缓存的广告；没有缓存时即时请求
     */
    public void load(Activity activity, String slotId, AdLoadListener listener) {
        AdItem item = null;
        synchronized (this) {
            // The check and the removal happen under one lock, so two concurrent callers cannot
            // both receive the same cached item.
            if (hasCache(slotId)) {
                item = cache.remove(slotId);
            }
        }
        if (item != null) {
            listener.onLoaded(item);
        } else {
            // The fresh result goes straight to the listener and is never cached, so it can run
            // alongside a preload for the same slot.
            request(activity, slotId, listener);
        }
    }

    private void request(Activity activity, final String slotId, final AdLoadListener listener) {
        // Requests a single ad with an accepted express size of 300 by 0.
        AdSlot slot = new AdSlot.Builder().setCodeId(slotId).setAdCount(1).setExpressViewAcceptedSize(300, 0).build();
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger.d(TAG, slotId + " load failed " + code + " " + message);
                listener.onFail(code, message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as ERROR_NO_AD with "no ad", so the listener
                // always hears back.
                if (ads == null || ads.isEmpty()) {
                    listener.onFail(ERROR_NO_AD, "no ad");
                    return;
                }
                // Only the first ad is used, and the slot id fills both identifier arguments of
                // TtExpressAd.
                listener.onLoaded(new AdItem(slotId, new TtExpressAd(slotId, slotId, ads.get(0))));
            }
        });
    }

    /**
     * 渲染成功后放进全屏对话框展示，广告关闭时关闭对话框并销毁广告
     */
    public void show(final Activity activity, final AdItem adItem, final ExpressInteractionCallback callback) {
        // A stale item is rejected before any dialog is created and is reported as a render
        // failure with a null view.
        if (!adItem.getAd().canShow()) {
            callback.onRenderFail(null, "ad expired or shown", ERROR_NO_AD);
            return;
        }
        // The dialog is built here but shown only in onRenderSuccess, so a render failure never
        // shows an empty dialog.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        adItem.getAd().show(new ExpressInteractionCallback() {
            @Override
            public void onAdDismiss() {
                // Dismiss is called only if the dialog is showing. The ad is destroyed afterwards,
                // so the AdItem must not be shown again.
                if (dialog.isShowing()) dialog.dismiss();
                adItem.getAd().destroy();
                callback.onAdDismiss();
            }

            @Override
            public void onAdClicked(View view, int type) {
                callback.onAdClicked(view, type);
            }

            @Override
            public void onAdShow(View view, int type) {
                callback.onAdShow(view, type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // On render failure the ad is destroyed before the caller is told, and the dialog
                // is never shown.
                adItem.getAd().destroy();
                callback.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // If the activity is finishing, nothing is shown and the caller gets no
                // onRenderSuccess.
                if (activity.isFinishing()) return;
                // The rendered view is detached from any existing parent first, because Android
                // rejects adding a view that already has a parent.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                dialog.setContentView(view);
                dialog.show();
                callback.onRenderSuccess(view, width, height);
            }
        });
    }
}
