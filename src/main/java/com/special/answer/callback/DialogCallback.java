package com.special.answer.callback;

import com.special.answer.dialog.exit.ExitDialogBase;

/**
 * 退出挽留弹窗的事件回调
 */
public interface DialogCallback {
    /** 点击了弹窗的主按钮（去领取等） */
    void onAction(ExitDialogBase dialog);

    /** 点击了退出，宿主随后结束 */
    void onClose(ExitDialogBase dialog);

    /** 弹窗被取消（关闭按钮或返回键），留在应用内 */
    void onCancel(ExitDialogBase dialog);
}
