/*
 * Supplies the red-packet retain texts to RetainDialog.
 */
package com.special.answer.dialog.exit;

import android.app.Activity;


import com.special.answer.R;
import com.special.answer.config.AnswerPrefs;

/**
 * 领红包挽留弹窗：还有几个红包可领
 */
public class RewardDialog extends RetainDialog {

    public RewardDialog(Activity activity) {
        super(activity);
    }

    @Override
    String getTitle() {
        return text(R.string.exit_reward_title);
    }

    @Override
    String getMessage() {
        // The red-packet count is read from AnswerPrefs whenever the message is built, so the
        // dialog shows the value current at show time.
        return text(R.string.exit_reward_message, AnswerPrefs.getInstance().getRedPacketCount());
    }

    @Override
    String getAction() {
        return text(R.string.exit_reward_action);
    }
}
