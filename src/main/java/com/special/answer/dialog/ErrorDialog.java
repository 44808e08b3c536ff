/*
 * Shows a one-button notice with a fixed title and the message the caller passes; the button only
 * dismisses the dialog.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;

/**
 * 服务端拒绝时的提示弹窗，展示服务端返回的文案。
 */
public class ErrorDialog extends BaseDialog {

    public ErrorDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * A new view is inflated and set on each call, so the dialog always displays the msg from the
     * latest call.
     */
    public void show(String msg) {
        View view = inflateView(R.layout.answer_dialog_common);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("提示");
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(msg);
        TextView confirm = view.findViewById(R.id.tv_dialog_confirm);
        confirm.setText("我知道了");
        confirm.setOnClickListener(v -> dismiss());
        setContentView(view);
        // Calls the inherited no-arg show(); this class only adds an overload that takes a
        // message.
        show();
    }
}
