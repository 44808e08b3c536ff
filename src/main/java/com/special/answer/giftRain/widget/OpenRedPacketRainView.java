/*
 * Inflates the rain icon layout into itself, keeps its icon and count badge, and pulses the icon
 * by scaling it between 1x and 1.1x. The animator is built on the first playAnimation and reused
 * by later calls. Detaching cancels it, so it no longer drives the view once it is off the window.
 */
package com.special.answer.giftRain.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.special.answer.R;

/**
 * The answer page's red-packet rain icon: the icon with a badge of the rains left today, gently
 * pulsing.
 */
public class OpenRedPacketRainView extends FrameLayout {
    private final View icon;
    private final TextView tvTimes;
    private ObjectAnimator pulse;

    public OpenRedPacketRainView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.answer_icon_red_packet_rain, this, true);
        icon = findViewById(R.id.iv_rain_icon);
        tvTimes = findViewById(R.id.tv_rain_times);
    }

    public void setGameTimes(int times) {
        tvTimes.setText(String.valueOf(times));
        // A count of zero or below hides the badge. The text is still set, so the number is
        // current whenever the badge shows again.
        tvTimes.setVisibility(times > 0 ? VISIBLE : GONE);
    }

    public void playAnimation() {
        if (pulse == null) {
            // The scale goes from 1 to 1.1 over 600 ms and back again because of REVERSE, with no
            // end. One in-and-out cycle takes 1.2 s.
            pulse = ObjectAnimator.ofPropertyValuesHolder(icon,
                    PropertyValuesHolder.ofFloat(SCALE_X, 1f, 1.1f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 1f, 1.1f));
            pulse.setDuration(600);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
        }
        // Each call starts the same animator again, so after a cancel on detach a later call
        // brings the pulse back.
        pulse.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulse != null) {
            pulse.cancel();
        }
    }
}
