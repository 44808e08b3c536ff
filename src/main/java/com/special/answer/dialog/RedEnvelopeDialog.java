/*
 * Shows a correct-answer or cash red packet with three exits, none of them the back key.
 * Watch-video dismisses and passes the callback to the base class's reward-video flow at this
 * class's ad position. The plain button and the X share one listener that dismisses, then calls
 * onClosed. An optional link view is wired only when a link listener is given.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.callback.RewardCallback2;

/**
 * 旧版答对红包弹窗，也用于现金红包（paired、checkpoint 传 -1 时不展示题目信息）。
 * 看视频领双倍：广告结束后 onResult(是否看完)；直接领取或关闭：onClosed。
 */
public class RedEnvelopeDialog extends BaseDialog {
    private static final byte AD_POSITION_DOUBLE = 5;

    public RedEnvelopeDialog(@NonNull Activity activity) {
        super(activity);
        setCancelable(false);
    }

    /**
     * Title and description depend on sign. For example, checkpoint 3 gives the question-3 title,
     * while -1 or 0 gives the cash red-packet title. A paired value of 0 or less leaves the
     * description empty. The callback is used without a null check, so it must be non-null.
     */
    public void show(int amount, int paired, int checkpoint, final RewardCallback2 callback, final View.OnClickListener linkListener) {
        View view = inflateView(R.layout.answer_dialog_reward);
        ((TextView) view.findViewById(R.id.tv_reward_title)).setText(checkpoint > 0 ? "第" + checkpoint + "题 回答正确" : "恭喜获得现金红包");
        ((TextView) view.findViewById(R.id.tv_reward_amount)).setText("+" + SevenSucDialog.formatMoney(amount) + "元");
        ((TextView) view.findViewById(R.id.tv_reward_desc)).setText(paired > 0 ? "已连续答对" + paired + "题" : "");
        TextView video = view.findViewById(R.id.tv_reward_video);
        video.setText("看视频领双倍");
        video.setOnClickListener(v -> {
            dismiss();
            showRewardVideo(AD_POSITION_DOUBLE, callback);
        });
        View.OnClickListener close = v -> {
            dismiss();
            callback.onClosed();
        };
        TextView plain = view.findViewById(R.id.tv_reward_plain);
        plain.setText("直接领取");
        plain.setOnClickListener(close);
        view.findViewById(R.id.tv_reward_close).setOnClickListener(close);
        // With a null linkListener the link view is left untouched. Only a non-null listener makes
        // it visible and clickable.
        if (linkListener != null) {
            View link = view.findViewById(R.id.tv_reward_link);
            link.setVisibility(View.VISIBLE);
            link.setOnClickListener(linkListener);
        }
        setContentView(view);
        show();
    }
}
