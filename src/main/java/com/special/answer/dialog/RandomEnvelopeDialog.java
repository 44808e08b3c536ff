/*
 * Shows a tappable envelope dialog whose content tap closes it and plays a rewarded video. The
 * video's failed, shown and closed events go to the caller's RewardAdListener, each behind a null
 * check. The close icon sends onAdFailed and dismisses. Tap state (clickCount, lastClickTime)
 * lives on the instance, so taps are counted over the whole life of one dialog object.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;

public class RandomEnvelopeDialog extends BaseDialog {
    /**
     * System time of the last content tap that got past the 1500 ms window.
     */
    private long lastClickTime;
    /**
     * Content taps that got past the time window. Compared with 1 to choose between starting the
     * ad and reporting failure.
     */
    private int clickCount;

    public RandomEnvelopeDialog(@NonNull Activity context) {
        super(context);
    }

    public void show(RewardAdListener listener) {
        View view = inflateView(R.layout.answer_dialog_random_red_envelope);

        ImageView imageClose = view.findViewById(R.id.iv_close);
        imageClose.setOnClickListener(v -> onCloseClicked(listener, v));

        View layoutCommon = view.findViewById(R.id.popup_layout_common);
        layoutCommon.setOnClickListener(v -> onContentClicked(listener, v));

        setContentView(view);
        super.show();
    }

    private void onCloseClicked(RewardAdListener listener, View v) {
        if (listener != null) {
            listener.onAdFailed();
        }
        dismissSafely();
    }

    /**
     * A tap within 1500 ms of the last accepted one returns without changing any state. Accepted
     * taps with clickCount 0 or 1 dismiss and start the ad. From clickCount 2 on, only onAdFailed
     * is sent. Example: taps at 0 ms and 2000 ms both start the ad, and a third tap at 4000 ms
     * only reports failure.
     */
    private void onContentClicked(RewardAdListener listener, View v) {
        if (System.currentTimeMillis() - lastClickTime < 1500) {
            return;
        }
        if (clickCount > 1) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else {
            // Dismissed before the ad is requested, so the video does not open over this dialog.
            dismissSafely();
            loadRewardAd(listener);
        }
        clickCount++;
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Forwards every ad event unchanged. The byte 25 is passed to RewardAdHelper as given.
     */
    private void loadRewardAd(RewardAdListener listener) {
        RewardAdHelper.showRewardAd(activity, new RewardAdListener() {
            @Override
            public void onAdFailed() {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }

            @Override
            public void onAdShown() {
                if (listener != null){
                    listener.onAdShown();
                }
            }

            @Override
            public void onAdClosed(boolean success) {
                if (listener != null) {
                    listener.onAdClosed(success);
                }
            }
        }, (byte) 25);
    }

    /**
     * Dismisses only while showing. Any exception from dismiss is printed and not thrown, so
     * loadRewardAd still runs after it in onContentClicked.
     */
    private void dismissSafely() {
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
