/*
 * Tells the player, after a right answer, how many more right answers the next withdraw needs.
 * setProgress only sets the text, so the caller still calls show. The single button just
 * dismisses.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;

/**
 * 答对后的提现进度弹窗：还差几题可以提现。
 */
public class AnswerProgressDialog extends BaseDialog {

    private final TextView messageView;

    public AnswerProgressDialog(@NonNull Activity activity) {
        super(activity);
        View view = inflateView(R.layout.answer_dialog_common);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("提现进度");
        messageView = view.findViewById(R.id.tv_dialog_message);
        TextView confirm = view.findViewById(R.id.tv_dialog_confirm);
        confirm.setText("继续答题");
        confirm.setOnClickListener(v -> dismiss());
        setContentView(view);
    }

    /**
     * @param remaining 距离下一次提现还需答对的题数
     */
    public void setProgress(int remaining) {
        // Zero or below means the condition is reached: 3 gives the countdown text, while 0 or -1
        // gives the go-withdraw text.
        if (remaining > 0) {
            messageView.setText("再答对" + remaining + "题即可提现");
        } else {
            messageView.setText("已达到提现条件，快去提现吧");
        }
    }
}
