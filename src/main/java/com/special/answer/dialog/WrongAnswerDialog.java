/*
 * Reuses the reward layout for a wrong answer. It hides the amount, shows how many more correct
 * answers withdrawal needs, and offers either a revive video through the base class's reward-video
 * flow or moving on.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.callback.RewardCallback2;

/**
 * 新版答错弹窗：展示距离提现还需答对的题数。
 * 看视频复活：广告结束后 onResult(是否看完，true 时重答本题)；下一题或关闭：onClosed。
 */
public class WrongAnswerDialog extends BaseDialog {
    private static final byte AD_POSITION_RETRY = 3;

    public WrongAnswerDialog(@NonNull Activity activity) {
        super(activity);
        setCancelable(false);
    }

    /**
     * need is shown as given; for example, 3 reads as three more correct answers. The callback is
     * used unchecked by the next and close buttons, so it must be non-null.
     */
    public void show(int need, final RewardCallback2 callback) {
        View view = inflateView(R.layout.answer_dialog_reward);
        ((TextView) view.findViewById(R.id.tv_reward_title)).setText("回答错误");
        view.findViewById(R.id.tv_reward_amount).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_reward_desc)).setText("再答对" + need + "题即可提现");
        TextView video = view.findViewById(R.id.tv_reward_video);
        video.setText("看视频复活，重答本题");
        video.setOnClickListener(v -> {
            dismiss();
            showRewardVideo(AD_POSITION_RETRY, callback);
        });
        // The next button and the X share this listener, so both report onClosed in the same way.
        View.OnClickListener next = v -> {
            dismiss();
            callback.onClosed();
        };
        TextView plain = view.findViewById(R.id.tv_reward_plain);
        plain.setText("下一题");
        plain.setOnClickListener(next);
        view.findViewById(R.id.tv_reward_close).setOnClickListener(next);
        setContentView(view);
        show();
    }
}
