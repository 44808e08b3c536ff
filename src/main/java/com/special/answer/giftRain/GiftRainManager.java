package com.special.answer.giftRain;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.special.answer.R;
import com.special.answer.answer.AnswerLiveData;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.BaseDialog;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.answer.giftRain.widget.RedPacketRainView;
import com.special.answer.util.ToastingCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.gamebase.net.model.money.RedPacketRainTimesResponse;
import com.special.utils.ToastUtils;

/**
 * The red-packet rain: asks the server whether a rain may start (the rains left today come with the
 * user info), plays one (packets fall for a few seconds, taps catch them), reports the catch and
 * its money (yuan) with reportRedPacketRain and shows the amount won; the reply's balance goes to
 * the answer page.
 */
public class GiftRainManager {

    /** A rain can be played: the feature is on and rains are left today. */
    public static boolean isAvailable() {
        return AnswerConfig.isRedPacketRainEnabled() && AnswerPrefs.getInstance().getRedPacketTimes() > 0;
    }

    public static void start(Activity activity) {
        GameApi.getInstance().getRedPacketRainTimes(new ToastingCallback<RedPacketRainTimesResponse>(activity) {
            @Override
            protected void onOk(RedPacketRainTimesResponse response) {
                int times = AnswerPrefs.getInstance().getRedPacketTimes();
                if (times <= 0) {
                    ToastUtils.show(activity, activity.getString(R.string.games_rain_none));
                } else if (!activity.isFinishing()) {
                    play(activity, times);
                }
            }
        });
    }

    private static void play(Activity activity, int times) {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setCancelable(false);
        View view = dialog.inflateView(R.layout.answer_dialog_red_packet_rain);
        RedPacketRainView rainView = view.findViewById(R.id.rain_view);
        dialog.setContentView(view);
        dialog.show();
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rainView.start((caught, total, fen) -> {
            dialog.dismiss();
            report(activity, times, caught, total, fen);
        });
    }

    private static void report(Activity activity, int times, int caught, int total, int fen) {
        GameApi.getInstance().reportRedPacketRain(fen / 100f, caught, total, 0, new ToastingCallback<RedPacketRainReportResponse>(activity) {
            @Override
            protected void onOk(RedPacketRainReportResponse response) {
                AnswerPrefs.getInstance().setRedPacketTimes(times - 1);
                AnswerLiveData.balanceEvent.setValue(new AnswerLiveData.BalanceEvent(response.getBalance()));
                if (!activity.isFinishing()) {
                    new RedPacketResultDialog(activity).showReward(response.getRandAmount());
                }
            }
        });
    }
}
