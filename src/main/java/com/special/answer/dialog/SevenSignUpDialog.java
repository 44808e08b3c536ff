/*
 * Shows a dialog with the current right-answer count; its start button calls the callback's
 * onConfirm, closes the dialog and reports the click, and an exposure report follows right after
 * showing.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.report.AnswerStatsReporter;
import com.special.answer.reward.callback.RewardCallback;
import com.special.utils.StringUtils;

public class SevenSignUpDialog extends BaseDialog {

    public SevenSignUpDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showSignUp(final int rightAnswer, final RewardCallback callback) {
        View customView = inflateLayout(R.layout.answer_dialog_seven_signup);
        TextView tvRight = customView.findViewById(R.id.tv_right);
        // The count is formatted into a string resource and rendered as HTML.
        tvRight.setText(StringUtils.toHtml(getContext().getResources().getString(R.string.ans_seven_current_right, rightAnswer)));
        customView.findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                }

                // Dismissal follows the callback, so onConfirm runs while the dialog is still
                // showing.
                dismiss();

                AnswerStatsReporter.report(2, 1, 1);
            }
        });
        setContentView(customView);
        super.show();

        AnswerStatsReporter.report(1, 1, 1);
    }
}
