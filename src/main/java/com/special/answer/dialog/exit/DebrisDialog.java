/*
 * Supplies the pending-reward retain texts to RetainDialog.
 */
package com.special.answer.dialog.exit;

import android.app.Activity;


import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;

/**
 * 待发放收益挽留弹窗：还有几份收益待领取，去碎片页收集
 */
public class DebrisDialog extends RetainDialog {

    public DebrisDialog(Activity activity) {
        super(activity);
    }

    @Override
    String getTitle() {
        return text(R.string.exit_debris_title);
    }

    @Override
    String getMessage() {
        // The pending count is read from AnswerPrefs whenever the message is built, so it reflects
        // the value when the dialog is shown.
        return text(R.string.exit_debris_message, AnswerPrefs.getInstance().getPendingRewardCount());
    }

    @Override
    String getAction() {
        return text(R.string.exit_debris_action);
    }
}
