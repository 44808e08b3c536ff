/*
 * Shows a reward popup that lets the user close it, take the normal reward or watch a video, and
 * reports the outcome to a RewardCallback2. It keeps RedPacketManager's dialog-showing flag in
 * step: the flag is set after the dialog shows and cleared by closeDialog and by the dismiss
 * listener. The normal button plays an ad only when RewardAdGate allows rewardType. Otherwise it
 * advances streak counters stored in AnswerPrefs and may launch a follow-up dialog through
 * DialogLauncher. A verified ad close grants extra points chosen by rewardType.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.special.answer.R;
import com.special.answer.home.CardTypeHolder;
import com.special.answer.launcher.DialogLauncher;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.redPacket.upgrade.RedPacketManager;
import com.special.answer.reward.RewardPointsReporter;
import com.special.answer.reward.ad.RewardAdGate;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.reward.callback.RewardCallback2;
import com.special.answer.stat.OutPopRewardStat;
import com.special.answer.stat.RewardStatEvent;
import com.special.answer.view.withdraw.BarrageDataManager;
import com.special.base.application.BaseApplication;
import com.special.app.AppUtils;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.utils.Logger;
import com.special.utils.StringUtils;
import com.special.utils.ToastUtils;

import java.util.List;

public class ReceiveRedPacketRewardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Receives onClosed, onSkipped and onResult. May be null, and every call to it is guarded.
     */
    private RewardCallback2 rewardListener;

    /**
     * Chooses the ad path, the ad position, the points table and the streak stage.
     */
    private int rewardType;

    public ReceiveRedPacketRewardDialog(@NonNull Activity context) {
        super(context);
        // The back key may cancel the dialog; the dismiss listener still clears the flag on that
        // path.
        setCancelable(true);
        // A reference to a static method captures no dialog instance. It clears the showing flag
        // on every dismiss, whatever its cause.
        setOnDismissListener(ReceiveRedPacketRewardDialog::onDialogDismiss);
    }

    private static void onDialogDismiss(DialogInterface dialog) {
        RedPacketManager.getInstance().setDialogShowing(false);
    }

    /**
     * first and second are not read here. When AppUtils reports disabled, the listener gets
     * onClosed at once and nothing is inflated.
     */
    public void show(int first, int second, int rewardType, RewardCallback2 rewardListener) {
        if (!AppUtils.isEnabled()) {
            if (rewardListener != null) {
                rewardListener.onClosed();
            }
            return;
        }
        this.rewardListener = rewardListener;
        this.rewardType = rewardType;
        View view = inflateView(R.layout.ans_out_pop_reward_dialog);
        initViews(view);
        setContentView(view);
        // For a finishing or missing activity nothing is shown, the flag stays unset and no stat
        // is reported. The fields are still assigned.
        if (null != activity && !activity.isFinishing()) {
            super.show();
            RedPacketManager.getInstance().setDialogShowing(true);
            OutPopRewardStat.report((byte) 3);
        }
    }

    private void initViews(View view) {
        view.findViewById(R.id.iv_receive_rp_close).setOnClickListener(this);
        view.findViewById(R.id.tv_receive_rp_normal).setOnClickListener(this);
        view.findViewById(R.id.ll_receive_rp_video_btn).setOnClickListener(this);

        AppCompatTextView content1 = view.findViewById(R.id.tv_receive_rp_content_1);
        AppCompatTextView content3 = view.findViewById(R.id.tv_receive_rp_content_3);

        fillBarrageText(content1, content3);
    }

    private void fillBarrageText(AppCompatTextView content1, final AppCompatTextView content3) {
        BarrageDataManager.getInstance().loadBarrageList(barrageList -> setRewardTexts(content3, content1, barrageList));

    }

    /**
     * The index is truncated from Math.random() times the size, for example 0 to 2 for 3 entries.
     * A null or empty list throws inside the try after content3 has already been set.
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

    private void closeDialog() {
        // Cleared here as well as in the dismiss listener, so the flag is false even when the
        // dialog was not showing.
        RedPacketManager.getInstance().setDialogShowing(false);
        try {
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_receive_rp_close) {
            closeDialog();
            if (rewardListener != null) {
                rewardListener.onClosed();
            }
        } else if (v.getId() == R.id.tv_receive_rp_normal) {
            // Without a rewardListener, neither the ad nor the streak checks run, but both stats
            // are still reported.
            closeDialog();
            if (rewardListener != null) {
                if (RewardAdGate.canShow(rewardType)) {
                    showRewardAd((byte) 2);
                } else {
                    reportConditionMet();
                    rewardListener.onClosed();
                }
            }
            RewardStatEvent.report((byte) 10, (byte) CardTypeHolder.currentType);
            OutPopRewardStat.report((byte) 5);
        } else if (v.getId() == R.id.ll_receive_rp_video_btn) {
            // onSkipped is sent right after the ad is requested and before any ad result. onResult
            // arrives later from the ad callbacks.
            closeDialog();
            showRewardAd(toAdPosition(rewardType));
            if (rewardListener != null) {
                rewardListener.onSkipped();
            }
            RewardStatEvent.report((byte) 9, (byte) CardTypeHolder.currentType);
            OutPopRewardStat.report((byte) 4);
        }
    }

    /**
     * rewardType 1 skips the ad and sends onResult(false) at once. Any other type plays an ad at
     * the given position. A toast is shown on failure and on shown, and RewardAdGate is reset once
     * the ad is shown.
     */
    private void showRewardAd(byte position) {
        if (rewardType == 1) {
            if (rewardListener != null) {
                rewardListener.onResult(false);
            }
        } else {
            RewardAdHelper.showRewardAd(activity, new RewardAdListener() {
                @Override
                public void onAdFailed() {
                    ToastUtils.makeText(BaseApplication.getContext(), "广告展示失败").show();
                    if (rewardListener != null) {
                        rewardListener.onResult(false);
                    }
                }

                @Override
                public void onAdShown() {
                    Toast.makeText(BaseApplication.getContext(), "观看视频即可获得翻倍奖励", Toast.LENGTH_LONG).show();
                    RewardAdGate.reset();
                }

                @Override
                public void onAdClosed(boolean success) {
                    // Points are granted only when the ad closes with its reward verified; a
                    // video closed before its end grants nothing.
                    if (success) {
                        grantDoubleReward(rewardType);
                    }
                    if (rewardListener != null) {
                        rewardListener.onResult(success);
                    }
                }
            }, position);
        }
    }

    /**
     * Points by type: 5 gives 50, 10 gives 46, 15 gives 43, 20 gives 39 and 25 gives 36. Any other
     * type, for example 7, grants nothing. 300 is passed to the reporter as given.
     */
    private void grantDoubleReward(int rewardType) {
        int doublePoints = 0;
        switch (rewardType) {
            case 5:
                doublePoints = 50;
                break;
            case 10:
                doublePoints = 46;
                break;
            case 15:
                doublePoints = 43;
                break;
            case 20:
                doublePoints = 39;
                break;
            case 25:
                doublePoints = 36;
                break;
            default:
                break;
        }
        if (doublePoints != 0) {
            RewardPointsReporter.report(doublePoints, 300);
        }
    }

    /**
     * The random-packet check runs only when the question check returns false, so a met question
     * streak leaves the random-packet counter untouched that time.
     */
    private void reportConditionMet() {
        if (checkQuestionCondition(rewardType)) {
            Logger.d("题数满足条件");
            DialogLauncher.getInstance().launch(activity, 1, 3, 1);
        } else if (checkRandomPacketCondition(rewardType)) {
            Logger.d("随机红包满足条件");
            DialogLauncher.getInstance().launch(activity, 2, 5, 0);
        }
    }

    // Counts consecutive qualifying stages; the third one in a row meets the condition.
    private boolean checkQuestionCondition(int rewardType) {
        // Types 6 to 9 return before prefs are read, so the counter does not change.
        if (rewardType >= 6 && rewardType <= 9) {
            return false;
        }
        // The type is folded into a stage: below 90 it is mod 20, from 90 to 499 it is (type - 30)
        // mod 50, and from 500 up it is (type - 80) mod 100. Examples: 27 gives 7, 126 gives 46,
        // 586 gives 6. A negative type such as -1 gives -1 (Java's %) and never qualifies.
        int stageType = 0;
        if (rewardType < 90) {
            stageType = rewardType % 20;
        } else if (rewardType < 500) {
            stageType = (rewardType - 30) % 50;
        } else {
            stageType = (rewardType - 80) % 100;
        }
        int questionCondition = AnswerPrefs.getInstance().getQuestionCondition();
        if (stageType >= 6 && stageType <= 9) {
            int newCondition = questionCondition + 1;
            // After a hit the counter is stored as -2, so from -2 it takes five qualifying stages
            // (-1, 0, 1, 2, then 3) to hit again. A stage that does not qualify resets any nonzero
            // value, -2 included, to 0.
            if (newCondition > 2) {
                AnswerPrefs.getInstance().setQuestionCondition(-2);
                return true;
            } else {
                AnswerPrefs.getInstance().setQuestionCondition(newCondition);
            }
        } else {
            if (questionCondition != 0) {
                AnswerPrefs.getInstance().setQuestionCondition(0);
            }
        }
        return false;
    }

    /**
     * The stage is type mod 20, and 16 to 19 qualifies, for example 36 gives 16. It uses the same
     * -2 reset after a hit, and a stage that does not qualify always writes 0.
     */
    private boolean checkRandomPacketCondition(int rewardType) {
        int randomPacketCondition = AnswerPrefs.getInstance().getRandomPacketCondition();
        int stageType = rewardType % 20;
        if (stageType >= 16 && stageType <= 19) {
            int newCondition = randomPacketCondition + 1;
            if (newCondition > 2) {
                AnswerPrefs.getInstance().setRandomPacketCondition(-2);
                return true;
            } else {
                AnswerPrefs.getInstance().setRandomPacketCondition(newCondition);
            }
        } else {
            AnswerPrefs.getInstance().setRandomPacketCondition(0);
        }
        return false;
    }

    /**
     * -1 maps to position 7, -2 to 10, and every other type to 1.
     */
    private byte toAdPosition(int type) {
        byte position;
        switch (type) {
            case -1:
                position = 7;
                break;
            case -2:
                position = 10;
                break;
            default:
                position = 1;
                break;
        }
        return position;
    }
}
