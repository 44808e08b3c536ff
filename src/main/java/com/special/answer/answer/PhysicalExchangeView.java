/*
 * Shows the real-goods exchange icon with a badge and a description built from two counters:
 * pending fragments and fragments already owned. refresh reads both from the server, and setValues
 * stores them and redraws. A tap starts the fragment-collecting screen for a result.
 */
package com.special.answer.answer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.answer.R;
import com.special.answer.debris.CollectDebrisActivity;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;

/**
 * 底部图标 e：实物兑换。展示待领取碎片数和已有碎片数（refresh 从服务端拉取），点击打开集碎片页面
 * （请求码 666，结果 667 带回 pending_num/has_count，由 HomeActivity 转给 setValues）。
 */
public class PhysicalExchangeView extends RelativeLayout {
    private final TextView badgeText;
    private final TextView descText;
    /**
     * Fixed at construction; a narrow icon never shows the description line.
     */
    private final boolean wide;
    //待领取的碎片数
    private int pendingNum;
    //已有的碎片数
    private int hasCount;

    public PhysicalExchangeView(Context context, boolean wide) {
        super(context);
        this.wide = wide;
        inflate(context, R.layout.answer_icon_task, this);
        ((TextView) findViewById(R.id.tv_icon_title)).setText("实物兑换");
        badgeText = findViewById(R.id.tv_icon_badge);
        descText = findViewById(R.id.tv_icon_desc);
        setOnClickListener(v -> openCollectDebris());
        // The first draw uses both counters at zero, so no badge shows until values arrive.
        render();
    }

    public void setValues(int pendingNum, int hasCount) {
        this.pendingNum = pendingNum;
        this.hasCount = hasCount;
        render();
    }

    public void refresh() {
        GameApi.getInstance().getCollectDebris(new NetCallback<CollectDebrisResponse>() {
            @Override
            public void onSuccess(CollectDebrisResponse response) {
                // A failed, malformed or errored response leaves the shown counters unchanged.
                if (response == null || response.getRespCommon() == null || response.getRespCommon().getRet() != 0
                        || response.getData() == null) {
                    return;
                }
                setValues(response.getData().getPending_num(), response.getData().getHas_count());
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void render() {
        // The badge text is set even while hidden, so it is current when it appears. Example:
        // pending 3 shows a badge of 3 and, if wide, the pending line; pending 0 with 5 owned
        // hides the badge and shows the owned count.
        badgeText.setVisibility(pendingNum > 0 ? VISIBLE : GONE);
        badgeText.setText(String.valueOf(pendingNum));
        // 窄图标只显示标题
        descText.setVisibility(wide ? VISIBLE : GONE);
        descText.setText(pendingNum > 0 ? "有" + pendingNum + "个碎片待领取" : "已集" + hasCount + "个碎片");
    }

    private void openCollectDebris() {
        // The cast needs the view to have been created with an Activity context; any other context
        // throws ClassCastException.
        Activity activity = (Activity) getContext();
        Intent intent = new Intent(activity, CollectDebrisActivity.class);
        // The extra is stored as a byte, so the receiving screen must read it as a byte to get
        // this value.
        intent.putExtra("from", (byte) 1);
        activity.startActivityForResult(intent, 666);
    }
}
