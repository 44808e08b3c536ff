/*
 * Fills three stacked TextViews with withdraw lines. The constructor builds the lines and asks
 * BarrageDataManager for records. Its callback keeps the list and starts roll(), which writes a
 * moving window of the records into the lines and reposts itself on the main-thread handler.
 */
package com.special.answer.view.withdraw;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.special.answer.R;
import com.special.gamebase.net.model.answer.BarrageListResponse;

import java.util.List;

/**
 * Recent withdraw records of other players, three lines that roll on every two seconds, built from
 * the barrage nicknames. release() stops the rolling.
 */
public class WithdrawListView extends LinearLayout {
    private static final int LINES = 3;
    private static final long ROLL_MILLIS = 2000;

    /**
     * Main-looper handler, so roll() touches the views on the UI thread and release() can drop all
     * of its posts at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<BarrageListResponse.DataBean> records;
    /**
     * Index of the record shown on the top line, kept within [0, records.size()).
     */
    private int first;
    /**
     * Lets a list that arrives after release() leave the view idle.
     */
    private boolean released;

    public WithdrawListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < LINES; i++) {
            TextView line = new TextView(context);
            line.setTextColor(Color.parseColor("#A75423"));
            line.setTextSize(12);
            line.setGravity(Gravity.CENTER);
            addView(line);
        }
        BarrageDataManager.getInstance().loadBarrageList(list -> {
            if (released) {
                return;
            }
            records = list;
            roll();
        });
    }

    private void roll() {
        // Null or empty list: the lines stay blank and nothing is reposted.
        if (records == null || records.isEmpty()) {
            return;
        }
        for (int i = 0; i < LINES; i++) {
            // Modulo wraps the window; with 2 records and first = 1 the lines show records 1, 0,
            // 1.
            BarrageListResponse.DataBean record = records.get((first + i) % records.size());
            ((TextView) getChildAt(i)).setText(getContext().getString(R.string.games_withdraw_record, record.nickname));
        }
        first = (first + 1) % records.size();
        handler.postDelayed(this::roll, ROLL_MILLIS);
    }

    public void release() {
        released = true;
        // A null token removes every pending roll.
        handler.removeCallbacksAndMessages(null);
    }
}
