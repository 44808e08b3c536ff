/*
 * Explains the streak reward in a one-button dialog. The streak count is read from the shared
 * AnswerState singleton each time the dialog is shown.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.answer.AnswerState;

/**
 * 连对说明弹窗，展示当前连对数。
 */
public class PairDialog extends BaseDialog {

    public PairDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void show() {
        View view = inflateView(R.layout.answer_dialog_common);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("连对奖励");
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText("连续答对可获得更多红包，答错后连对数清零\n当前已连对"
                + AnswerState.getInstance().pairedCount + "题");
        TextView confirm = view.findViewById(R.id.tv_dialog_confirm);
        confirm.setText("继续答题");
        confirm.setOnClickListener(v -> dismiss());
        setContentView(view);
        // This must be super.show(): a plain show() here would call this override again and
        // recurse without end.
        super.show();
    }
}
