package com.special.answer.lottery.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.special.answer.R;
import com.special.answer.lottery.TurntableActivity;

/**
 * The lucky-wheel banner on the task tab. A tap opens the wheel from the hosting activity, which
 * gets the drawn amount back (request 101, extra rand_amount) and hands it to the page.
 */
public class LotteryBannerHelper {

    public static View create(Context context) {
        View banner = LayoutInflater.from(context).inflate(R.layout.ans_lottery_banner, null);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() instanceof Activity) {
                    TurntableActivity.start((Activity) v.getContext(), TYPE_BANNER);
                }
            }
        });
        return banner;
    }

    /**
     * Detaches the banner from its container, so the next view of the page can take it.
     */
    public static void release(View banner) {
        if (banner == null) {
            return;
        }
        if (banner.getParent() instanceof ViewGroup) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }

    /** The wheel's entry type for this banner. */
    private static final int TYPE_BANNER = 0;
}
