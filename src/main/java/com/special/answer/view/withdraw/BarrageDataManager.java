/*
 * Loads barrage nicknames through GameApi and caches them in one shared instance. Once a list is
 * cached, later calls get it at once with no request. Only a non-empty reply is cached, so an
 * empty or null reply, like an error, leaves the next call to request again. The callback always
 * receives a list, never null.
 */
package com.special.answer.view.withdraw;

import com.special.gamebase.net.api.ApiCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.answer.BarrageListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Nicknames for the popups' barrage lines, loaded once from GameApi.getBarrageList and kept.
 * A failed load answers with an empty list and is tried again next time.
 */
public class BarrageDataManager {

    public interface BarrageCallback {
        void onLoaded(List<BarrageListResponse.DataBean> barrageList);
    }

    private static final BarrageDataManager INSTANCE = new BarrageDataManager();

    private List<BarrageListResponse.DataBean> barrageList;

    public static BarrageDataManager getInstance() {
        return INSTANCE;
    }

    public void loadBarrageList(BarrageCallback callback) {
        // Calls made before the first good reply each start their own request, because the cache
        // is set only when a reply succeeds.
        if (barrageList != null) {
            callback.onLoaded(barrageList);
            return;
        }
        GameApi.getInstance().getBarrageList(new ApiCallback<BarrageListResponse>() {
            @Override
            public void onSuccess(BarrageListResponse response) {
                List<BarrageListResponse.DataBean> list = response.data;
                if (list != null && !list.isEmpty()) {
                    barrageList = list;
                }
                callback.onLoaded(list != null ? list : new ArrayList<>());
            }

            @Override
            public void onError(int errorCode, String msg) {
                callback.onLoaded(new ArrayList<>());
            }
        });
    }
}
