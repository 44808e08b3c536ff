/*
 * Shows a result dialog for the seven-day flow. It builds an HTML description from the type and
 * reward, and its continue and close buttons forward to the callback's onConfirm and onCancel.
 * Showing, continuing and closing are reported with action codes 1, 2 and 3, and reportAction maps
 * type and day onto the report's action type and state.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.AnswerStatsReporter;
import com.special.answer.reward.callback.RewardCallback;
import com.special.utils.StringUtils;

import java.math.BigDecimal;

public class SevenSucDialog extends BaseDialog {

    public SevenSucDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * type 1 shows the next-day text and type 2 the cash reward in cents. Any other type shows
     * nothing and reports nothing.
     */
    public void showResult(final int type, final int reward, final int day, final RewardCallback callback) {
        View customView = inflateLayout(R.layout.answer_dialog_seven_suc);
        StringBuilder builder = new StringBuilder();
        TextView tvDes = customView.findViewById(R.id.des);
        View ivClose = customView.findViewById(R.id.iv_close);

        String title = "";
        CharSequence des = null;

        if (1 == type) {
            title = getContext().getResources().getString(R.string.ans_seven_sign_up_title);
            // Here reward is appended as it is, without going through formatMoney.
            builder.append("明日登录即可提现最高").append("<font color=#E7712A><big>").append(reward).append("</big></font>").append("元");
            tvDes.setTextSize(14);
            des = StringUtils.toHtml(builder.toString());
        } else if (2 == type) {
            title = getContext().getResources().getString(R.string.ans_seven_lottery_cash_title);
            // formatMoney turns cents into yuan text, e.g. 800 cents shows 8.
            builder.append("<font color=#E7712A>").append(formatMoney(reward)).append("元</font>").append("现金奖励");
            tvDes.setTextSize(20);
            des = StringUtils.toHtml(builder.toString());
        }

        // An unknown type leaves the title empty and des null, so the dialog closes before any
        // text is set.
        if (StringUtils.isEmpty(title) || des == null) {
            dismiss();
            return;
        }

        ((TextView) customView.findViewById(R.id.title)).setText(title);
        ((TextView) customView.findViewById(R.id.des)).setText(des);
        customView.findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();

                reportAction(2, type, day);
            }
        });

        // A tap anywhere on the content view acts like the continue button, including its callback
        // and report.
        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customView.findViewById(R.id.continue_btn).performClick();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();

                reportAction(3, type, day);
            }
        });
        setContentView(customView);
        show();

        reportAction(1, type, day);
    }

    /**
     * Builds the value from cent / 100.0 and keeps only the decimals the cent value needs: 1200
     * gives 12, 1250 gives 12.5 (mod 50, scale 1) and 1234 gives 12.34.
     */
    public static String formatMoney(int cent) {
        BigDecimal bigDecimal = new BigDecimal(cent / 100.0);
        int mod = cent % 100;
        int scale = 0;
        if (mod == 0) {
            scale = 0;
        } else if (mod % 10 == 0) {
            scale = 1;
        } else {
            scale = 2;
        }
        bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_DOWN);
        return bigDecimal.toString();
    }

    private void reportAction(int action, int type, int day) {
        int state = 0;
        int actionType = 0;

        // Type 1 reports state 2 with action type 1 on day 1, 3 on day 5 and 0 on other days; type
        // 2 reports state 5 and action type 5; other types report 0 for both.
        if (1 == type) {
            state = 2;
            if (day == 1) {
                actionType = 1;
            } else if (day == 5) {
                actionType = 3;
            }
        } else if (2 == type) {
            state = 5;
            actionType = 5;
        }
        AnswerStatsReporter.report(action, actionType, state);
    }
}
