/*
 * Supplies the withdrawal retain texts to RetainDialog.
 */
package com.special.answer.dialog.exit;

import android.app.Activity;


import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;

/**
 * 领提现挽留弹窗：还有几笔提现可领
 */
public class PrizeDialog extends RetainDialog {

    public PrizeDialog(Activity activity) {
        super(activity);
    }

    @Override
    String getTitle() {
        return text(R.string.exit_prize_title);
    }

    @Override
    String getMessage() {
        // The withdrawal count is read from AnswerPrefs whenever the message is built, so the
        // dialog shows the value current at show time.
        return text(R.string.exit_prize_message, AnswerPrefs.getInstance().getWithdrawCount());
    }

    @Override
    String getAction() {
        return text(R.string.exit_prize_action);
    }
}
