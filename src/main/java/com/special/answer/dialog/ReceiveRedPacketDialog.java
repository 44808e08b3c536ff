/*
 * Offers a red packet that is claimed by watching a rewarded video, with text filled from a
 * randomly picked barrage entry. Every tap goes through onClick: the close icon reports onCancel,
 * the normal button reports onResult(false), and the background or the video button requests the
 * ad at most once. While the ad is shown, retryHandler polls on the main looper and calls
 * AppTaskUtils.moveToFront a limited number of times if the app has left the foreground. When the
 * ad fails or closes, the dialog is dismissed, onResult is sent and pending polls are cleared.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.cmcm.ad.AdPositions;
import com.special.answer.R;
import com.special.answer.home.HomeTabTracker;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.stat.ReceiveRedPacketStat;
import com.special.answer.util.AppTaskUtils;
import com.special.answer.util.GeneralApplicationObserver;
import com.special.answer.view.withdraw.BarrageDataManager;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.gamebase.report.AdReporter;
import com.special.utils.ProcessUtils;
import com.special.utils.StringUtils;

import java.util.List;

public class ReceiveRedPacketDialog extends BaseDialog implements View.OnClickListener {

    private ReceiveListener listener;
    /**
     * Reset to 1 when the ad is shown and raised on each move to front. Polling stops once it is
     * above 5, so counts 1 through 5 give at most five moveToFront calls per ad shown.
     */
    private int retryCount = 1;
    /**
     * Set once the ad is requested: a dialog requests one ad, so the listener gets one result.
     */
    private boolean adRequested;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread. The app counts as in the
     * background only when both the GeneralApplicationObserver flag is false and isInAppForeground
     * returns false. Once it is back in front, every pending message is removed, which ends the
     * polling until the next onAdShown.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (retryCount > 5) {
                return;
            }
            if (!GeneralApplicationObserver.isAppForeground && !isInAppForeground()) {
                retryCount++;
                AppTaskUtils.moveToFront();
                if (retryHandler != null) {
                    // Checks again 5 seconds later, as long as the count limit allows.
                    retryHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                }
            } else {
                if (retryHandler != null) {
                    retryHandler.removeCallbacksAndMessages(null);
                }
            }
        }
    };

    public ReceiveRedPacketDialog(@NonNull Activity context) {
        super(context);
        // The back key would close it with no callback and leave RedPacketManager showing.
        setCancelable(false);
    }

    public void show(ReceiveListener listener) {
        this.listener = listener;
        View view = inflateView(R.layout.ans_receive_red_packet_dialog);
        initViews(view);
        setContentView(view);
        // The dialog is shown only for an existing, unfinished activity. The preference write and
        // the stat below run either way.
        if (null != activity && !activity.isFinishing()) {
            super.show();
        }

        // Stores type 4 in AnswerPrefs on every call to show.
        AnswerPrefs.getInstance().setReceiveDialogType(4);
        ReceiveRedPacketStat.report((byte) 1);
    }

    private void initViews(View contentView) {
        contentView.findViewById(R.id.view_receive_rp_parent).setOnClickListener(this);
        contentView.findViewById(R.id.iv_receive_rp_close).setOnClickListener(this);
        contentView.findViewById(R.id.tv_receive_rp_normal).setOnClickListener(this);
        contentView.findViewById(R.id.ll_receive_rp_video_btn).setOnClickListener(this);
        AppCompatTextView content1 = contentView.findViewById(R.id.tv_receive_rp_content_1);
        AppCompatTextView content3 = contentView.findViewById(R.id.tv_receive_rp_content_3);
        fillBarrageText(content1, content3);
    }

    private void fillBarrageText(AppCompatTextView content1, final AppCompatTextView content3) {
        // The texts are set in the loadBarrageList callback, whenever it delivers the list.
        BarrageDataManager.getInstance().loadBarrageList(barrageList -> setRewardTexts(content3, content1, barrageList));
    }

    /**
     * The index is Math.random() in [0, 1) times the size, truncated, so a size of 4 gives an
     * index from 0 to 3. content3 is set first. A null or empty list, or an element of another
     * type, throws inside the try and leaves content1 with its layout text.
     */
    private static void setRewardTexts(AppCompatTextView content3, final AppCompatTextView content1, List barrageList) {
        try {
            Context context = BaseApplication.getContext();

            String content3Text = context.getResources().getString(R.string.dialog_receive_red_packet_content_3);
            content3.setText(StringUtils.format(content3Text));

            BarrageListResponse.DataBean dataBean = (BarrageListResponse.DataBean) barrageList.get((int) (Math.random() * barrageList.size()));
            String name = dataBean.nickname;

            String content1Text = context.getResources().getString(R.string.dialog_receive_red_packet_content_1, name);
            content1.setText(content1Text);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adRequested makes repeated taps request nothing further. sceneId is 31 when the current home
     * tab is 1 and 26 otherwise, and it is passed as a byte.
     */
    private void loadRewardAd() {
        if (adRequested) {
            return;
        }
        adRequested = true;
        AdReporter.report(11,AdPositions.getRewardVideoPosId(),0,"",(byte) 1,(byte) 15);
        int sceneId = HomeTabTracker.getInstance().getCurrentTab() == 1 ? 31 : 26;
        RewardAdHelper.showRewardAdForPosition(activity, AdPositions.getRewardVideoPosId(), new RewardAdListener() {
            @Override
            public void onAdFailed() {
                dismissSafely();
                if (listener != null) {
                    listener.onResult(false);
                }
                if (retryHandler != null) {
                    retryHandler.removeCallbacksAndMessages(null);
                }
            }

            @Override
            public void onAdShown() {

                // The count is reset so each ad display gets the full number of attempts. The
                // first check comes 1 second after the ad is shown.
                retryCount = 1;
                if (retryHandler != null) {
                    retryHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onAdClosed(boolean isSuccess) {
                dismissSafely();
                if (listener != null) {
                    listener.onResult(isSuccess);
                }
                if (retryHandler != null) {
                    retryHandler.removeCallbacksAndMessages(null);
                }
            }
        }, (byte) sceneId, true);
    }

    /**
     * An unknown top package (null) counts as foreground, so polling stops rather than moving the
     * task. Otherwise only a top package starting with "com.special" counts as foreground.
     */
    private boolean isInAppForeground() {
        String topPackage = ProcessUtils.getTopPackageName(BaseApplication.getContext());
        if (topPackage == null) {
            return true;
        }
        if (topPackage.startsWith("com.special")) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses first, then sends onCancel and stat 4. The normal button sends
        // onResult(false) and stat 3.
        if (v.getId() == R.id.iv_receive_rp_close) {
            dismissSafely();
            if (listener != null) {
                listener.onCancel();
            }
            ReceiveRedPacketStat.report((byte) 4);
        } else if (v.getId() == R.id.tv_receive_rp_normal) {
            dismissSafely();
            if (listener != null) {
                listener.onResult(false);
            }
            ReceiveRedPacketStat.report((byte) 3);
        } else if (v.getId() == R.id.view_receive_rp_parent
                || v.getId() == R.id.ll_receive_rp_video_btn) {
            // The background and the video button both start the ad; a later tap while it loads
            // or plays starts no other. The dialog stays open until the ad fails or closes.
            ReceiveRedPacketStat.report((byte) 2);
            // Stat 2 is reported on every such tap, even when loadRewardAd returns at once because
            // the ad was already requested.
            loadRewardAd();
        }
    }

    /**
     * Dismisses only while showing and prints rather than throws, so the listener call after it
     * still runs.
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

    /**
     * onCancel comes only from the close icon. onResult(false) comes from the normal button or an
     * ad failure, and onResult(isSuccess) comes from the ad closing.
     */
    public interface ReceiveListener {

        void onCancel();

        void onResult(boolean success);
    }
}
