/*
 * Offers a withdraw once the balance allows it. show builds the view with the money string as
 * given and displays it at once. Each button dismisses before calling back, and a null callback
 * just closes the dialog.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.callback.RewardCallback;

/**
 * 提现引导弹窗：展示余额。"去提现"走 onCancel（调用方离开答题页去提现），"继续答题"走 onConfirm。
 */
public class CashDialog extends BaseDialog {

    public CashDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void show(String money, final RewardCallback callback) {
        View view = inflateView(R.layout.answer_dialog_common);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("可以提现啦");
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText("你的余额已有" + money + "元，快去提现吧");
        TextView withdraw = view.findViewById(R.id.tv_dialog_confirm);
        withdraw.setText("去提现");
        withdraw.setOnClickListener(v -> {
            // Dismissing first lets the callback open another dialog or leave the activity without
            // this one still showing.
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        });
        TextView goOn = view.findViewById(R.id.tv_dialog_cancel);
        // It is made visible here, so this second button appears whatever the shared common
        // layout's default is.
        goOn.setVisibility(View.VISIBLE);
        goOn.setText("继续答题");
        goOn.setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        setContentView(view);
        show();
    }
}
