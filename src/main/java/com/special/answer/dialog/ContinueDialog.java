/*
 * Tells a newbie back on the answer page after a first successful withdraw to keep answering; its
 * single button only dismisses.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;

/**
 * 新人首次提现成功后，回到答题页时提示继续答题。
 */
public class ContinueDialog extends BaseDialog {

    public ContinueDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * The content is built on every call to show, so callers need only the plain show().
     */
    @Override
    public void show() {
        View view = inflateView(R.layout.answer_dialog_common);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("提现成功");
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText("继续答题，更多现金等你来拿");
        TextView confirm = view.findViewById(R.id.tv_dialog_confirm);
        confirm.setText("继续答题");
        confirm.setOnClickListener(v -> dismiss());
        setContentView(view);
        // It calls super.show, because calling show() here would run this override again.
        super.show();
    }
}
