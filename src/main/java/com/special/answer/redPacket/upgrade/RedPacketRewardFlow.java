/*
 * Runs one reward round: a receive dialog, a server reward request, then a result dialog. Every
 * ending shown here (cancel, request error, null response or result dismissal) calls
 * RedPacketManager.onDialogClosed. That frees the manager for the next attempt and starts its
 * close interval.
 */
package com.special.answer.redPacket.upgrade;

import android.app.Activity;
import android.content.DialogInterface;

import com.special.answer.answer.AnswerLiveData;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.ReceiveRedPacketDialog;
import com.special.answer.dialog.RedPacketResultDialog;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;

/**
 * 红包领取奖励流程：
 * 1. 领取奖励弹窗
 * 2. 领取奖励
 * 3. 展示奖励弹窗
 *
 */
public class RedPacketRewardFlow {

    /**
     * 启动红包奖励流程
     */
    public void start(Activity activity) {
        ReceiveRedPacketDialog dialog = new ReceiveRedPacketDialog(activity);
        dialog.show(new ReceiveRedPacketDialog.ReceiveListener() {
            @Override
            public void onResult(boolean isRewardVerify) {
                Logger.log("RedPacket", "isRewardVerify = " + isRewardVerify);
                // The dialog's verification result is the only input that picks the reward type
                // sent to the server.
                int rewardType = isRewardVerify ? 7 : 6;
                requestReward(activity, rewardType);
            }

            @Override
            public void onCancel() {
                Logger.log("RedPacket", "onClose");
                RedPacketManager.getInstance().onDialogClosed();
            }
        });
    }

    private void requestReward(Activity activity, int rewardType) {
        GameApi.getInstance().generalReward(rewardType, 0, new NetCallback<GeneralRewardResponse>() {
            @Override
            public void onError(int errorCode, String msg) {
                Logger.d("RedPacket", "errorCode = " + errorCode + ", errorMsg = " + msg);
                ToastUtils.show(BaseApplication.getContext(), "领取奖励失败");
                // An error ends the round without a result dialog, and no retry is made.
                RedPacketManager.getInstance().onDialogClosed();
            }

            @Override
            public void onSuccess(GeneralRewardResponse response) {
                if (response != null) {
                    Logger.log("RedPacket", "getGeneralReward success remainCt = " + response.getRemainCt());
                    // Storing the server's remaining count feeds the checker's gate, so a count of
                    // zero or less blocks later red packets.
                    AnswerPrefs.getInstance().setRedPacketRemainCount(response.getRemainCt());
                    showResultDialog(activity, response.getRandAmount(), response.getBalance());
                } else {
                    RedPacketManager.getInstance().onDialogClosed();
                }
            }
        });
    }

    private void showResultDialog(Activity activity, int amount, int balance) {
        RedPacketResultDialog resultDialog = new RedPacketResultDialog(activity);
        // The balance comes from the response and is published only when the dialog is dismissed,
        // after the manager has been reset.
        resultDialog.setOnDismissListener((DialogInterface dialog) -> { // 奖励弹窗关闭事件
            Logger.log("RedPacket", "RedPacketResultDialog Close balance = " + balance);
            RedPacketManager.getInstance().onDialogClosed();
            // setValue runs in the dismiss callback, which Android delivers on the main thread as
            // LiveData requires.
            AnswerLiveData.balanceEvent.setValue(new AnswerLiveData.BalanceEvent(balance));
        });
        resultDialog.showReward(amount);
    }
}
