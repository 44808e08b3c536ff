/*
 * Abstract base for the exit retention dialogs, adding one required operation to BaseDialog: show
 * the dialog and report the user's choices through the given callback.
 */
package com.special.answer.dialog.exit;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.special.answer.callback.DialogCallback;
import com.special.answer.dialog.BaseDialog;

public abstract class ExitDialogBase extends BaseDialog {
    public ExitDialogBase(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * 展示一个弹窗
     * @param dialogCallback 弹窗事件回调
     */
    public abstract void show(DialogCallback dialogCallback);
}
