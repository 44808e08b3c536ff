package com.special.answer.util;

import android.app.Activity;

import com.special.gamebase.net.api.ApiCallback;
import com.special.gamebase.net.model.BaseHttpResponse;
import com.special.gamebase.net.model.RespCommon;
import com.special.utils.ToastUtils;

/**
 * A GameApi callback for the games' rewards: a failed request or a reply with ret other than 0
 * shows its message as a toast after onFailed; a good reply goes to onOk.
 */
public abstract class ToastingCallback<T extends BaseHttpResponse> implements ApiCallback<T> {

    private final Activity activity;

    protected ToastingCallback(Activity activity) {
        this.activity = activity;
    }

    protected abstract void onOk(T response);

    /** Either failure, before its toast. */
    protected void onFailed() {
    }

    @Override
    public void onSuccess(T response) {
        RespCommon respCommon = response.getRespCommon();
        if (respCommon != null && respCommon.getRet() != 0) {
            onFailed();
            ToastUtils.show(activity, respCommon.getMsg());
            return;
        }
        onOk(response);
    }

    @Override
    public void onError(int errorCode, String msg) {
        onFailed();
        ToastUtils.show(activity, msg);
    }
}
