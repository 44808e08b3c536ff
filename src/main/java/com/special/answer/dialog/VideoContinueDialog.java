/*
 * Implements BaseAnswerDialog's showWithCallback for the continue dialog by storing the callback,
 * wiring the end and next buttons inside the AnswerVideoContinueView and showing the inflated
 * layout.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.callback.RewardCallback2;
import com.special.answer.reward.view.AnswerVideoContinueView;

public class VideoContinueDialog extends BaseAnswerDialog {

    public VideoContinueDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public void showWithCallback(final int need, RewardCallback2 callback) {
        // Stored in the inherited field, so the tv_next listener reads it at click time.
        this.callback = callback;

        // Inflated with a null parent from the activity's inflater, then set as the dialog content
        // below.
        View customView = LayoutInflater.from(activity).inflate(R.layout.answer_video_dialog_continue, null);
        AnswerVideoContinueView continueRightEnd = customView.findViewById(R.id.continue_right_end);
        continueRightEnd.findViewById(R.id.btn_reward_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // Ending here only reports and closes the dialog; it never calls the callback.
                // Only tv_next reaches onClosed.
                report((byte) 30);
            }
        });

        continueRightEnd.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss is called first, so onClosed runs after the dialog has been asked to
                // close.
                dismiss();

                if (VideoContinueDialog.this.callback != null) {
                    VideoContinueDialog.this.callback.onClosed();
                }
            }
        });

        setContentView(customView);
        show();
    }
}
