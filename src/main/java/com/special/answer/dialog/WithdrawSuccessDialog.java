/*
 * Shows the result of a successful withdrawal with confirm and close buttons. Each button
 * dismisses, then reports to the optional RewardCallback. The description shows the withdrawn
 * money when WithdrawInfo carries a show money value, and a generic text otherwise.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;


import com.special.answer.R;
import com.special.answer.reward.callback.RewardCallback;
import com.special.gamebase.net.model.withdraw.WithdrawInfo;

/**
 * Shown after a successful first-level withdrawal: the amount when the withdrawn item is known,
 * a confirm button (callback onConfirm) and a close button (onCancel).
 */
public class WithdrawSuccessDialog extends BaseDialog {

    public WithdrawSuccessDialog(Activity activity) {
        super(activity);
    }

    public void show(WithdrawInfo info, final RewardCallback callback) {
        View view = inflateView(R.layout.dialog_withdraw_success);
        TextView titleText = view.findViewById(R.id.tv_withdraw_success_title);
        titleText.setText(R.string.dialog_withdraw_suc_title);
        TextView descText = view.findViewById(R.id.tv_withdraw_success_desc);
        // A null info and a null show money both fall back to the generic description, so callers
        // may pass a null info.
        if (info != null && info.getShow_money() != null) {
            descText.setText(activity.getString(R.string.wd_withdraw_success_amount, info.getShow_money()));
        } else {
            descText.setText(R.string.wd_withdraw_success_desc);
        }
        view.findViewById(R.id.tv_withdraw_success_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The callback is optional; without one, both buttons only dismiss.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        view.findViewById(R.id.tv_withdraw_success_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        // Making the dialog non-cancelable means back cannot close it and skip both callbacks. It
        // is set here in show rather than in the constructor, so it takes effect on the first show
        // call.
        setCancelable(false);
        setContentView(view);
        show();
    }
}
