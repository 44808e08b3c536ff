/*
 * Supplies the daily-cash retain texts to RetainDialog; the message carries the cash claims left
 * today.
 */
package com.special.answer.dialog.exit;

import android.app.Activity;


import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;

/**
 * 每日领现金挽留弹窗：今天还能领几次现金
 */
public class DailyDialog extends RetainDialog {

    /** ExitDialogHelper shows this dialog only while the count is 0..19. */
    private static final int DAILY_MONEY_TIMES = 20;

    public DailyDialog(Activity activity) {
        super(activity);
    }

    @Override
    String getTitle() {
        return text(R.string.exit_daily_title);
    }

    @Override
    String getMessage() {
        // Left count is 20 minus today's claims; for example, 5 claims gives 15. It is read each
        // time the message is built.
        return text(R.string.exit_daily_message,
                DAILY_MONEY_TIMES - AnswerPrefs.getInstance().getAnswerMoneyCount());
    }

    @Override
    String getAction() {
        return text(R.string.exit_daily_action);
    }
}
