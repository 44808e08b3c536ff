package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;

/**
 * Shows the amount (fen) a red packet gave. Its button, X or back closes it, which runs the dismiss
 * listener the caller set.
 */
public class RedPacketResultDialog extends BaseDialog {

    public RedPacketResultDialog(@NonNull Activity activity) {
        super(activity);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void showReward(int amount) {
        View view = inflateView(R.layout.answer_dialog_red_packet_result);
        TextView tvAmount = view.findViewById(R.id.tv_amount);
        tvAmount.setText(activity.getString(R.string.games_yuan, SevenSucDialog.formatMoney(amount)));
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        setContentView(view);
        show();
    }
}
