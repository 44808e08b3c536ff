package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;

/**
 * Shows the amount just won (fen) and a button that plays a reward ad at the given scene to
 * double it. The listener hears the show, the button, the ad outcome and the X.
 */
public class DoubleRewardDialog extends BaseDialog {

    public interface Listener {
        void onShown(boolean isSuccess);

        void onButtonClick(boolean hasReward);

        /**
         * settled: the ad was not watched, so the reward stays as it was paid. Otherwise the video
         * was watched and again, the amount, is to be paid once more.
         */
        void onResult(boolean settled, int again);

        void onClose();
    }

    private int amount;
    private String buttonText;
    private int scene;
    private Listener listener;

    public DoubleRewardDialog(@NonNull Activity activity) {
        super(activity);
        setCancelable(false);
    }

    public DoubleRewardDialog setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public DoubleRewardDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public DoubleRewardDialog setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public DoubleRewardDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onShown(false);
            }
            return;
        }
        View view = inflateView(R.layout.answer_dialog_double_reward);
        ((TextView) view.findViewById(R.id.tv_amount)).setText(activity.getString(R.string.games_yuan, SevenSucDialog.formatMoney(amount)));
        TextView tvDouble = view.findViewById(R.id.tv_double);
        if (buttonText != null) {
            tvDouble.setText(buttonText);
        }
        tvDouble.setOnClickListener(v -> {
            if (listener != null) {
                listener.onButtonClick(amount > 0);
            }
            playAd();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
        });
        setContentView(view);
        super.show();
        if (listener != null) {
            listener.onShown(true);
        }
    }

    private void playAd() {
        RewardAdHelper.showRewardAd(activity, new RewardAdListener() {
            @Override
            public void onAdFailed() {
                finish(false);
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed(boolean success) {
                finish(success);
            }
        }, (byte) scene);
    }

    private void finish(boolean watched) {
        dismiss();
        if (listener != null) {
            listener.onResult(!watched, watched ? amount : 0);
        }
    }
}
