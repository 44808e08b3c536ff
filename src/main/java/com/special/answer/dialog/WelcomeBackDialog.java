/*
 * Welcomes the user back in a one-button dialog that turns the time away into minutes, or hours
 * plus minutes.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;

/**
 * 当天再次启动时的欢迎回来弹窗，展示离开了多久。
 */
public class WelcomeBackDialog extends BaseDialog {

    public WelcomeBackDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Integer division truncates. For example, 59999 ms gives 0 minutes and the just-left text, 45
     * minutes shows as minutes, and 150 minutes gives 2 hours 30 minutes. A negative interval also
     * lands in the first branch.
     */
    public void show(long intervalMs) {
        long minutes = intervalMs / 60000L;
        String away;
        if (minutes < 1) {
            away = "刚刚离开";
        } else if (minutes < 60) {
            away = "你已离开" + minutes + "分钟";
        } else {
            away = "你已离开" + (minutes / 60) + "小时" + (minutes % 60) + "分钟";
        }
        View view = inflateView(R.layout.answer_dialog_common);
        ((TextView) view.findViewById(R.id.tv_dialog_title)).setText("欢迎回来");
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(away + "，继续答题赚现金吧");
        TextView confirm = view.findViewById(R.id.tv_dialog_confirm);
        confirm.setText("继续答题");
        confirm.setOnClickListener(v -> dismiss());
        setContentView(view);
        show();
    }
}
