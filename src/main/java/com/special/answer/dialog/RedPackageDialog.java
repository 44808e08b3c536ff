/*
 * Shows a red-packet amount and turns a content tap into a rewarded video at position 9, sending
 * its events to the caller's listener. The close icon sends onAdFailed and dismisses. type is used
 * only as the source of the stat event.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.stat.RedPacketStatEvent;

public class RedPackageDialog extends BaseDialog {
    /**
     * Accepted content taps; used the same way as lastClickTime below for the 1500 ms window.
     */
    private int clickCount;
    private long lastClickTime;

    public RedPackageDialog(@NonNull Activity context) {
        super(context);
    }

    public void show(int type, float amount, RewardAdListener listener) {
        View view = inflateView(R.layout.answer_dialog_red_package);

        TextView tvAmount = view.findViewById(R.id.tv_amount);
        ImageView imageClose = view.findViewById(R.id.iv_close);
        // Float concatenation, so for example 0.5f is shown as "0.5" followed by the unit text.
        tvAmount.setText(amount + "元");
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdFailed();
                dismiss();
            }
        });
        View layoutCommon = view.findViewById(R.id.popup_layout_common);
        layoutCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1500 ms of the last accepted one are dropped. The first two accepted
                // taps report stat 9, dismiss and request the ad, and later ones send onAdFailed.
                if (System.currentTimeMillis() - lastClickTime < 1500) {
                    return;
                }
                if(clickCount>1){
                    listener.onAdFailed();
                }else{
                    new RedPacketStatEvent().setAction((byte) 9).setSource((byte) type).report();
                    dismiss();
                    loadRewardAd(listener);
                }
                clickCount++;
                lastClickTime=System.currentTimeMillis();
            }
        });
        setContentView(view);
        super.show();
    }

    /**
     * Each event is forwarded unchanged. On shown the dialog is dismissed before the caller is
     * told.
     */
    private void loadRewardAd(RewardAdListener listener) {
        RewardAdHelper.showRewardAd(activity, new RewardAdListener() {
            @Override
            public void onAdFailed() {
                listener.onAdFailed();
            }

            @Override
            public void onAdShown() {
                dismiss();
                listener.onAdShown();
            }

            @Override
            public void onAdClosed(boolean success) {
                listener.onAdClosed(success);
            }
        }, (byte) 9);
    }
}
