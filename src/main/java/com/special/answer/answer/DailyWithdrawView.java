/*
 * Shows daily answer progress toward two tiers, 100 and 200 answers, from the AnswerState counters
 * and each tier's withdraw amount and time. refresh picks the label, and the static
 * getDailyStatus100 and getDailyStatus200 turn the same state into codes 0 to 3. showDialog
 * computes the seconds left in each tier's ten-minute window and opens DailyWithdrawDialog,
 * passing its result to the caller's callback. Taps on the count text or the image go to the
 * WithdrawClickListener.
 */
package com.special.answer.answer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.answer.R;
import com.special.answer.callback.WithdrawCallback;
import com.special.answer.dialog.DailyWithdrawDialog;

public class DailyWithdrawView extends RelativeLayout {

    protected Context context;
    protected TextView dailyNumText;
    protected ImageView handImage;
    protected ImageView withdrawImage;

    private WithdrawClickListener clickListener;

    public interface WithdrawClickListener {
        public void onWithdrawClick();
    }

    public DailyWithdrawView(Context context) {
        this(context, null);
    }

    public DailyWithdrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyWithdrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        init();
    }

    private void init() {
        inflateViews();
    }

    protected void inflateViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.daily_withdraw_view, this);
        dailyNumText = view.findViewById(R.id.tv_daily_num);
        handImage = view.findViewById(R.id.iv_hand);
        withdrawImage = view.findViewById(R.id.iv_daily_withdraw);
        bindClicks();
    }

    /**
     * Both targets fire the same listener, which may be null.
     */
    protected void bindClicks() {
        dailyNumText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onWithdrawClick();
                }
            }
        });
        withdrawImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onWithdrawClick();
                }
            }
        });
    }

    /**
     * Below 100 it shows e.g. "37/100". From 100 to 199 it shows the amount divided by 100, using
     * integer division (250 shows 2), when a withdraw happened within the last 600000 ms;
     * otherwise it shows e.g. "150/200". From 200 up, the label is INVISIBLE outside that window.
     */
    public void refresh() {
        int valid_num = AnswerState.getInstance().answerCount;
        dailyNumText.setVisibility(View.VISIBLE);
        if (valid_num < 100) {
            dailyNumText.setText(valid_num + "/100");
        } else if (valid_num >= 100 && valid_num < 200) {
            int withdrawAmount = AnswerState.getInstance().withdrawAmount100;
            long withdrawTime = AnswerState.getInstance().withdrawTime100;
            long interval = System.currentTimeMillis() - withdrawTime;
            if (withdrawAmount > 0 && interval >= 0 && interval <= 10 * 60 * 1000) {
                dailyNumText.setText((withdrawAmount / 100) + "元提现");
            } else {
                dailyNumText.setText(valid_num + "/200");
            }
        } else {
            long interval = System.currentTimeMillis() - AnswerState.getInstance().withdrawTime200;
            if (AnswerState.getInstance().withdrawAmount200 > 0 && interval >= 0 && interval <= 10 * 60 * 1000) {
                dailyNumText.setText((AnswerState.getInstance().withdrawAmount200 / 100) + "元提现");
            } else {
                dailyNumText.setVisibility(INVISIBLE);
            }
        }
    }

    public void setOnClickInf(WithdrawClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Codes: 0 below the threshold, 1 reached with no amount, 2 an amount within 600 seconds, 3
     * later. A negative interval, from a clock set back, also gives 2.
     */
    public static int getDailyStatus100() {
        int result = 0;
        if (AnswerState.getInstance().answerCount >= 100) {
            if (AnswerState.getInstance().answerCount >= 100) {
                if (AnswerState.getInstance().withdrawAmount100 <= 0) {
                    result = 1;
                } else {
                    long withdrawTime = AnswerState.getInstance().withdrawTime100;
                    long interval = (System.currentTimeMillis() - withdrawTime) / 1000;
                    // Any interval above 600 becomes 601, so the next comparison yields 3; e.g.
                    // 250 seconds gives 2.
                    interval = interval > 10 * 60 ? 10 * 60 + 1 : interval;
                    result = interval > 10 * 60 ? 3 : 2;
                }
            }
        }
        return result;
    }

    public static int getDailyStatus200() {
        int result;
        if (AnswerState.getInstance().answerCount < 200) {
            result = 0;
        } else if (AnswerState.getInstance().withdrawAmount200 <= 0) {
            result = 1;
        } else {
            long interval = (System.currentTimeMillis() - AnswerState.getInstance().withdrawTime200) / 1000;
            interval = interval > 10 * 60 ? 10 * 60 + 1 : interval;
            result = interval > 10 * 60 ? 3 : 2;
        }
        return result;
    }

    /**
     * For status 2, remaining seconds = (600000 - elapsed ms) / 1000; e.g. 250000 ms elapsed
     * leaves 350. The value is capped at 600 when the stored time is ahead of the clock.
     */
    public void showDialog(Activity act, final int tabType, final WithdrawCallback callback) {
        if (act == null) {
            return;
        }
        int dStatus100 = getDailyStatus100();
        int remain100 = 0;
        if (dStatus100 == 2) {
            long withdrawTime = AnswerState.getInstance().withdrawTime100;
            long remainSeconds = (10 * 60 * 1000 - (System.currentTimeMillis() - withdrawTime)) / 1000;
            remain100 = remainSeconds > 10 * 60 ? 10 * 60 : (int) remainSeconds;
        }
        int dStatus200 = getDailyStatus200();
        int remain200 = 0;
        if (dStatus200 == 2) {
            long withdrawTime = AnswerState.getInstance().withdrawTime200;
            long remainSeconds = (10 * 60 * 1000 - (System.currentTimeMillis() - withdrawTime)) / 1000;
            remain200 = remainSeconds > 10 * 60 ? 10 * 60 : (int) remainSeconds;
        }
        DailyWithdrawDialog dailyWithdrawDialog = new DailyWithdrawDialog(act);
        // The inner callback only forwards the result code when the caller passed one.
        dailyWithdrawDialog.show(dStatus100, dStatus200, AnswerState.getInstance().answerCount, remain100, remain200, AnswerState.getInstance().withdrawAmount100, AnswerState.getInstance().withdrawAmount200, tabType, new WithdrawCallback() {
            @Override
            public void onResult(int code) {
                if (callback != null) {
                    callback.onResult(code);
                }
            }
        });
    }

}
