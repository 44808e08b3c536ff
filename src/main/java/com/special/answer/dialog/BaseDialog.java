package com.special.answer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.reward.callback.RewardCallback2;

/**
 * Base of the app's popups: a plain dialog window without title and with a transparent background,
 * over a dimmed screen, bound to the activity that shows it.
 */
public class BaseDialog extends Dialog {
    protected Activity activity;

    public BaseDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Inflates a layout for this dialog's content, without attaching it. */
    public View inflateView(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null);
    }

    /** Same as {@link #inflateView(int)}; the seven-day and newbie dialogs call it under this name. */
    public View inflateLayout(int layoutId) {
        return inflateView(layoutId);
    }

    /** Plays a reward video at the position; the callback hears whether it was watched to the end. */
    protected void showRewardVideo(byte position, final RewardCallback2 callback) {
        RewardAdHelper.showRewardAd(activity, new RewardAdListener() {
            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdFailed() {
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onAdClosed(boolean success) {
                if (callback != null) {
                    callback.onResult(success);
                }
            }
        }, position);
    }
}
