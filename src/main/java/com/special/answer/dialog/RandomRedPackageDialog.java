/*
 * Builds a red-packet dialog with a configurable title and subtitle. A content tap reports an ad
 * event and plays a rewarded video at the reward-video position, sending its events to the
 * RewardAdListener given to show and dismissing the dialog on each one. The separate
 * RandomRedPackageListener set by setListener gets onOpen before each ad request and onClose from
 * the close icon. The setters return this for chaining and must run before show, because show
 * reads the fields when it fills the views.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.ad.AdPositions;
import com.special.answer.R;
import com.special.answer.callback.RandomRedPackageListener;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.gamebase.report.AdReporter;
import com.special.utils.ClickUtils;

/**
 * 领取随机红包对话框
 */

public class RandomRedPackageDialog extends BaseDialog {
    private RandomRedPackageListener listener;
    /**
     * Only show reads this and nothing here changes it, so the close icon stays visible.
     */
    private boolean showClose = true;
    /**
     * Default texts, kept when setTitle or setSubtitle gets null.
     */
    private String title = "我是答题王";
    private String subtitle = "给您发了幸运红包";
    /**
     * Content taps that got past ClickUtils' 1500 ms fast-click check.
     */
    private int clickCount;

    public RandomRedPackageDialog(@NonNull Activity context) {
        super(context);
    }

    public RandomRedPackageDialog setListener(RandomRedPackageListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A null argument leaves the current title unchanged, so passing null keeps the default.
     */
    public RandomRedPackageDialog setTitle(String title) {
        if (title == null) {
            return this;
        }
        this.title = title;
        return this;
    }

    public RandomRedPackageDialog setSubtitle(String subtitle) {
        if (subtitle == null) {
            return this;
        }
        this.subtitle = subtitle;
        return this;
    }

    /**
     * The listener parameter is captured only by the content-tap lambda. The close icon goes
     * through the listener field instead.
     */
    public void show(RewardAdListener listener) {
        View view = inflateView(R.layout.answer_dialog_random_red_package);

        TextView textTitle = view.findViewById(R.id.tv_title);
        TextView textSubTitle = view.findViewById(R.id.tv_subtitle);
        ImageView imageClose = view.findViewById(R.id.iv_close);
        imageClose.setVisibility(showClose ? View.VISIBLE : View.GONE);
        textTitle.setText(title);
        textSubTitle.setText(subtitle);
        imageClose.setOnClickListener(this::onCloseClicked);
        View layoutCommon = view.findViewById(R.id.popup_layout_common);
        layoutCommon.setOnClickListener(v -> onContentClicked(listener,v));

        setContentView(view);
        super.show();
    }

    private void onCloseClicked(View v) {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    /**
     * Taps that ClickUtils.isFastClick(1500L) flags are dropped without counting. Accepted taps
     * with clickCount 0 or 1 call onOpen and request the ad, and the third accepted tap and later
     * ones send onAdFailed. The dialog is not dismissed here; the ad callbacks dismiss it.
     */
    private void onContentClicked(RewardAdListener listener,View v) {
        if (ClickUtils.isFastClick(1500L)) {
            return;
        }
        if(clickCount>1){
            listener.onAdFailed();
        }else{
            if (this.listener != null) {
                this.listener.onOpen();
            }
            loadRewardAd(listener);
        }
        clickCount++;
    }

    /**
     * An ad event is reported before the request. On failure and on shown the caller is told first
     * and then the dialog is dismissed; on close the dialog is dismissed first.
     */
    private void loadRewardAd(RewardAdListener listener) {
        AdReporter.report(11,AdPositions.getRewardVideoPosId(),0,"",(byte) 1,(byte) 15);

        RewardAdHelper.showRewardAdForPosition(activity, AdPositions.getRewardVideoPosId(), new RewardAdListener() {
            @Override
            public void onAdFailed() {
                listener.onAdFailed();
                dismiss();
            }

            @Override
            public void onAdShown() {
                listener.onAdShown();
                dismiss();
            }

            @Override
            public void onAdClosed(boolean success) {
                dismiss();
                listener.onAdClosed(success);
            }
        },(byte) 15,true);
    }
}
