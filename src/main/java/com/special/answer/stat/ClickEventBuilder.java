package com.special.answer.stat;

import android.app.Activity;
import android.content.Intent;

import com.special.base.analytics.AnalyticsManager;

/**
 * Click and page events of the answer app. Also holds where the current home visit came from:
 * {@link #init} takes the launching intent's "from" extra, {@link #reset} clears it.
 */
public class ClickEventBuilder {

    private static int sComeFrom;

    private int clickType;
    private int action;
    private int eventId;
    private String goodsName = "";
    private int wrongCheckpoint;
    private String balance = "";
    private int checkpoint;
    private int rightCount;
    private int pairedCount;

    public static void init(Activity activity) {
        Intent intent = activity.getIntent();
        sComeFrom = intent == null ? 0 : intent.getIntExtra("from", 0);
    }

    public static void reset() {
        sComeFrom = 0;
    }

    /** Where the current visit came from (e.g. 106 red-packet rain, 109 scratch card); 0 = launcher. */
    public static int getComeFrom() {
        return sComeFrom;
    }

    /** Page or tab event (e.g. 7 answer tab, 8 task tab, 27 me tab). */
    public ClickEventBuilder setEventType(byte type) {
        this.clickType = type;
        return this;
    }

    /** Click on the answer page (same code space as the event type). */
    public ClickEventBuilder setClickType(byte type) {
        this.clickType = type;
        return this;
    }

    public ClickEventBuilder setEventId(byte id) {
        this.eventId = id;
        return this;
    }

    public ClickEventBuilder setAction(byte action) {
        this.action = action;
        return this;
    }

    public ClickEventBuilder setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }

    public ClickEventBuilder setWrongCheckpoint(short checkpoint) {
        this.wrongCheckpoint = checkpoint;
        return this;
    }

    public ClickEventBuilder setBalance(String balance) {
        this.balance = balance;
        return this;
    }

    public ClickEventBuilder setCheckpoint(int checkpoint) {
        this.checkpoint = checkpoint;
        return this;
    }

    public ClickEventBuilder setRightCount(int rightCount) {
        this.rightCount = rightCount;
        return this;
    }

    public ClickEventBuilder setPairedCount(int pairedCount) {
        this.pairedCount = pairedCount;
        return this;
    }

    public void report() {
        AnalyticsManager.getInstance().report("answer_click", "click_type", clickType, "action", action,
                "event_id", eventId, "goods_name", goodsName, "wrong_checkpoint", wrongCheckpoint,
                "balance", balance, "checkpoint", checkpoint, "right_count", rightCount,
                "paired_count", pairedCount, "come_from", sComeFrom);
    }
}
