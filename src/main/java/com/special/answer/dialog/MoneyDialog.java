package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;


import com.special.answer.R;

/**
 * Tells the user the amount a lottery draw added to the balance. The button closes the dialog and
 * hands the tap on; its view belongs to the activity's inflater, so the listener can reach the
 * activity through the view's context.
 */
public class MoneyDialog extends BaseDialog {

    public MoneyDialog(Activity activity) {
        super(activity);
    }

    public void show(String amount, final View.OnClickListener listener) {
        View view = inflateView(R.layout.dialog_money);
        TextView amountText = view.findViewById(R.id.tv_money_amount);
        amountText.setText(activity.getString(R.string.wd_money_dialog_amount, amount));
        view.findViewById(R.id.tv_money_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        setContentView(view);
        show();
    }
}
