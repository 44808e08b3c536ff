/*
 * Runs a reward flow: envelope dialog, then rewarded video, then a generalReward request, then
 * DoubleRewardDialog, and optionally a red-packet-rain report. Each step passes control on through
 * callbacks, and the result reaches the caller through OnCloseListener.onClose. Each failure point
 * shown (finishing activity, ad failure, unverified close, null reply, network error, double
 * dialog closed) calls onClose(false, 0). Success calls onClose(true, balance) with the balance
 * from the last server reply in that path.
 */
package com.special.answer.dialog;

import android.app.Activity;

import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.stat.RewardFlowStat;
import com.special.base.application.BaseApplication;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.utils.ToastUtils;

public class RewardFlowHelper {

        public interface OnCloseListener {
                void onClose(boolean isSuccess, int balance);
        }

        /**
         * Final reward type passed to generalReward.
         */
        private final byte type = 0x01;

        /**
         * A null or finishing activity ends the flow at once with no dialog created.
         */
        public void show(final Activity activity, final OnCloseListener listener) {
                if (activity == null || activity.isFinishing()) {
                        if (listener != null) {
                                listener.onClose(false, 0);
                        }
                        return;
                }

                new RandomEnvelopeDialog(activity).show(new RewardAdListener() {
                        @Override
                        public void onAdFailed() {
                                if (listener != null) {
                                        listener.onClose(false, 0);
                                }
                        }

                        // The reward is requested only when the ad closes with its reward
                        // verified; a video closed before its end ends the flow failed.
                        @Override
                        public void onAdClosed(boolean success) {
                                if (success) {
                                        requestReward(activity, listener);
                                } else if (listener != null) {
                                        listener.onClose(false, 0);
                                }
                        }

                        // Nothing happens when the video is shown; only its failure or close moves
                        // the flow on.
                        @Override
                        public void onAdShown() {
                        }
                });
        }

        /**
         * 0 is passed as the second argument as given. A non-null reply passes its random amount
         * and balance on. That balance is kept in the closure for the settled path.
         */
        private void requestReward(Activity activity, OnCloseListener listener) {
                GameApi.getInstance().generalReward(type, 0, new NetCallback<GeneralRewardResponse>() {
                        @Override
                        public void onSuccess(GeneralRewardResponse data) {
                                if (data != null) {
                                        showDoubleRewardDialog(activity, data.getRandAmount(), data.getBalance(), listener);
                                } else {
                                        if (listener != null) {
                                                listener.onClose(false, 0);
                                        }
                                }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                                // A toast is shown before the failure is reported.
                                ToastUtils.makeText(BaseApplication.getContext(), "领取奖励失败").show();
                                if (listener != null) {
                                        listener.onClose(false, 0);
                                }
                        }
                });
        }

        /**
         * The activity is checked again because the server reply may arrive after it has begun
         * finishing.
         */
        private void showDoubleRewardDialog(final Activity activity, final int randomAmount,
                final int balance, final OnCloseListener listener) {
                if (activity == null || activity.isFinishing()) {
                        if (listener != null) {
                                listener.onClose(false, 0);
                        }
                        return;
                }

                // Scene 16 and the button text are passed to DoubleRewardDialog as given.
                new DoubleRewardDialog(activity)
                    .setAmount(randomAmount)
                    .setButtonText("领取翻倍奖励")
                    .setScene(16)
                    .setListener(new DoubleRewardDialog.Listener() {
                            @Override
                            public void onShown(boolean isSuccess) {
                                    if (isSuccess) {
                                            new RewardFlowStat().setAction((byte) 5).setSource((byte) 1)
                                                .setValue(randomAmount).report();
                                    } else {
                                            new RewardFlowStat().setAction((byte) 8).setSource((byte) 1).report();
                                    }
                            }

                            @Override
                            public void onButtonClick(boolean hasReward) {
                                    new RewardFlowStat().setAction((byte) 6).setSource((byte) 1).report();
                            }

                            // true (no video watched, see DoubleRewardDialog) closes with the first
                            // request's balance. Otherwise action 9 is reported with again, the
                            // amount paid once more by the red-packet-rain report, whose reply
                            // brings the final balance.
                            @Override
                            public void onResult(boolean settled, int again) {
                                    if (settled) {
                                            new RewardFlowStat().setAction((byte) 7).setSource((byte) 1).report();

                                            if (listener != null) {
                                                    listener.onClose(true, balance);
                                            }
                                    } else {
                                            new RewardFlowStat().setAction((byte) 9)
                                                .setSource((byte) 1).setValue(again).report();

                                            reportRedPacketRain(listener);
                                    }
                            }

                            @Override
                            public void onClose() {
                                    if (listener != null) {
                                            listener.onClose(false, 0);
                                    }
                            }
                    }).show();
        }

        /**
         * The final balance comes from this reply. A null reply gives onClose(false, 0), and an
         * error shows a toast and then gives onClose(false, 0).
         */
        private void reportRedPacketRain(OnCloseListener listener) {
                GameApi.getInstance().reportRedPacketRainDefault(new NetCallback<RedPacketRainReportResponse>() {
                        @Override
                        public void onSuccess(RedPacketRainReportResponse data) {
                                if (data != null) {
                                        if (listener != null) {
                                                listener.onClose(true, data.getBalance());
                                        }
                                } else {
                                        if (listener != null) {
                                                listener.onClose(false, 0);
                                        }
                                }
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                                ToastUtils.makeText(BaseApplication.getContext(), "领取翻倍奖励失败").show();
                                if (listener != null) {
                                        listener.onClose(false, 0);
                                }
                        }
                });
        }
}
