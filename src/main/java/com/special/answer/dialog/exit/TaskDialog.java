/*
 * Supplies fixed task-entry retain texts to RetainDialog.
 */
package com.special.answer.dialog.exit;

import android.app.Activity;


import com.special.answer.R;

/**
 * 试玩入口挽留弹窗：做任务赚提现
 */
public class TaskDialog extends RetainDialog {

    public TaskDialog(Activity activity) {
        super(activity);
    }

    @Override
    String getTitle() {
        return text(R.string.exit_task_title);
    }

    @Override
    String getMessage() {
        // Unlike the other retain dialogs, this message takes no format argument, so its text
        // never changes with stored counts.
        return text(R.string.exit_task_message);
    }

    @Override
    String getAction() {
        return text(R.string.exit_task_action);
    }
}
