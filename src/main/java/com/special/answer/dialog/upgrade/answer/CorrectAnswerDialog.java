/*
 * Shows the reward for a correct answer on the shared reward layout. The plain button is hidden
 * and the video button is relabelled to move on.
 */
package com.special.answer.dialog.upgrade.answer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.dialog.SevenSucDialog;

/**
 * 新版第一题答对的弹窗：只展示奖励，点击后进入下一题。
 */
public class CorrectAnswerDialog extends BaseDialog {

    public interface OnNextListener {
        void onNext();
    }

    public CorrectAnswerDialog(@NonNull Activity activity) {
        super(activity);
        // Back cannot close it, so the user leaves only through the button or the X, and both call
        // onNext.
        setCancelable(false);
    }

    public void show(int reward, final OnNextListener listener) {
        View view = inflateView(R.layout.answer_dialog_reward);
        ((TextView) view.findViewById(R.id.tv_reward_title)).setText("回答正确");
        ((TextView) view.findViewById(R.id.tv_reward_amount)).setText("+" + SevenSucDialog.formatMoney(reward) + "元");
        ((TextView) view.findViewById(R.id.tv_reward_desc)).setText("现金已存入余额");
        view.findViewById(R.id.tv_reward_plain).setVisibility(View.GONE);
        // The relabelled button and the X share this listener. It dismisses before onNext, and
        // listener is called unchecked, so it must be non-null.
        View.OnClickListener next = v -> {
            dismiss();
            listener.onNext();
        };
        TextView button = view.findViewById(R.id.tv_reward_video);
        button.setText("下一题");
        button.setOnClickListener(next);
        view.findViewById(R.id.tv_reward_close).setOnClickListener(next);
        setContentView(view);
        show();
    }
}
