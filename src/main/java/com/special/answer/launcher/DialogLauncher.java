package com.special.answer.launcher;

import android.app.Activity;

import com.special.answer.answer.AnswerLiveData;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.RandomEnvelopeDialog;
import com.special.answer.dialog.RandomRedPackageDialog;
import com.special.answer.dialog.RedPackageDialog;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.answer.giftRain.GiftRainManager;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.util.ToastingCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.answer.AnswerRedPackageResponse;

/**
 * Opens the reward game or popup its arguments name. dialogType 1: the red packet for a question
 * count (RedPackageDialog), 2: the lucky random red packet (RandomRedPackageDialog), 3: the daily
 * chance; any other (99) opens the game by its last argument: 1 the red-packet rain, 2 the scratch
 * card, 3 the cash video card. entry says where it was opened from (a stat source).
 */
public class DialogLauncher {
    public static final int GAME_RAIN = 1;
    public static final int GAME_SCRATCH = 2;
    public static final int GAME_CASH_CARD = 3;

    private static final DialogLauncher INSTANCE = new DialogLauncher();

    public static DialogLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Activity activity, int dialogType, int entry, int game) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialogType == 1 || dialogType == 3) {
            claimThenDouble(activity, dialogType);
        } else if (dialogType == 2) {
            new RandomRedPackageDialog(activity).show(afterAd(activity, 0));
        } else if (game == GAME_RAIN) {
            GiftRainManager.start(activity);
        } else if (game == GAME_SCRATCH) {
            ScratchCardDialog.start(activity);
        } else if (game == GAME_CASH_CARD) {
            new RandomEnvelopeDialog(activity).show(afterAd(activity, 0));
        }
    }

    /** The red packet is credited first (the daily chance's claim spends it); its popup then offers a video that doubles it. */
    private void claimThenDouble(Activity activity, int type) {
        claim(activity, 0, amount -> {
            if (type == 3) {
                AnswerPrefs.getInstance().spendDailyChance();
            }
            new RedPackageDialog(activity).show(type, amount / 100f, afterAd(activity, 1));
        });
    }

    /** A watched ad claims a red packet (isDouble 1: the double of one already credited). */
    private RewardAdListener afterAd(Activity activity, int isDouble) {
        return new RewardAdListener() {
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClosed(boolean success) {
                if (success) {
                    claim(activity, isDouble, amount -> new RedPacketResultDialog(activity).showReward(amount));
                }
            }
        };
    }

    interface OnClaimed {
        void onClaimed(int amount);
    }

    /** GameApi.answerRedPacket; on ret 0 the new balance goes to the answer page. */
    private void claim(Activity activity, int isDouble, OnClaimed onClaimed) {
        GameApi.getInstance().answerRedPacket(isDouble, new ToastingCallback<AnswerRedPackageResponse>(activity) {
            @Override
            protected void onOk(AnswerRedPackageResponse response) {
                AnswerLiveData.balanceEvent.setValue(new AnswerLiveData.BalanceEvent(response.getBalance()));
                if (!activity.isFinishing()) {
                    onClaimed.onClaimed(response.getRand_amount());
                }
            }
        });
    }
}
