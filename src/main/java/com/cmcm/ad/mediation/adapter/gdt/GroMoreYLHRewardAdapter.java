/*
 * Connects a mediation custom reward-video adapter to a RewardVideoAD. load records a start
 * report, then builds and loads the ad on a background thread. The listener turns each SDK event
 * into the matching call* method of the base class and reports the main ones against the same slot
 * id. mRewardVideoAD is the shared state: it is written on the background thread, read on the UI
 * thread by showAd, and read on an executor task by isReadyStatus. showAd, isReadyStatus and
 * receiveBidResult do nothing useful until load has built the ad, and onDestroy clears it so later
 * calls behave as if nothing was loaded.
 */
package com.cmcm.ad.mediation.adapter.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.cm_user_ad_infor;
import com.cmcm.ad.mediation.common.AdTaskExecutor;
import com.cmcm.ad.mediation.common.error.AdErrorCodes;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@Keep
public class GroMoreYLHRewardAdapter extends GMCustomRewardAdapter {

    private static final String TAG = "AnswerMediationSDK_" + GroMoreYLHRewardAdapter.class.getSimpleName();

    /**
     * Volatile because load assigns it on a background thread while showAd, isReadyStatus and
     * receiveBidResult read it from other threads.
     */
    private volatile RewardVideoAD mRewardVideoAD;
    /**
     * Set true when a load succeeds and false when it fails, so it holds the outcome of the latest
     * load callback.
     */
    private boolean isLoadSuccess;
    /**
     * Captured once at the start of load so that every later report, including those from listener
     * callbacks and bid results, uses the same slot id.
     */
    private String mSlotId;

    @Override
    public void load(Context context, final GMAdSlotRewardVideo slot, final GMCustomServiceConfig config) {
        mSlotId = config.getADNNetworkSlotId();
        // Reported synchronously, before the background task is queued, so this record always
        // comes before any report made by the listener.
        cm_user_ad_infor.report(mSlotId, (byte) 1, (byte) 4);
        AdTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The listener methods read mRewardVideoAD rather than a local. This works because
                // the field is assigned here before loadAD starts the request that triggers them.
                mRewardVideoAD = new RewardVideoAD(context, config.getADNNetworkSlotId(), new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        isLoadSuccess = true;
                        AdLogger.d(TAG, "广点通bidding-激励视频-加载成功");
                        // In bidding mode the price goes to the mediation layer with the success.
                        // A negative ECPM is clamped, so a value of -1 is passed as 0.0.
                        if (isBidding()) {
                            double ecpm = mRewardVideoAD.getECPM();
                            if (ecpm < 0) {
                                ecpm = 0;
                            }
                            AdLogger.d(TAG, "广点通bidding-激励视频-加载成功" + " ecpm:" + ecpm);
                            callLoadSuccess(ecpm);
                        } else {
                            callLoadSuccess();
                        }
                        // The success report is sent after the mediation layer has been notified,
                        // on both the bidding and the non-bidding paths.
                        cm_user_ad_infor.report(mSlotId, (byte) 2, (byte) 4);
                    }

                    @Override
                    public void onVideoCached() {
                        AdLogger.d(TAG, "广点通bidding-激励视频-加载资源成功");
                        callAdVideoCache();
                    }

                    @Override
                    public void onADShow() {
                        AdLogger.d(TAG, "广点通bidding-激励视频-展示成功");
                        callRewardedAdShow();
                        cm_user_ad_infor.report(mSlotId, (byte) 4, (byte) 4);
                    }

                    @Override
                    public void onADExpose() {
                        AdLogger.d(TAG, "广点通bidding-激励视频-onADExpose");
                    }

                    @Override
                    public void onReward(final Map<String, Object> data) {
                        AdLogger.d(TAG, "广点通bidding-激励视频-onReward");
                        // The reward is always reported as verified. Amount and name come from the
                        // slot the mediation layer passed to load, falling back to 0 and "" when
                        // the slot is null.
                        callRewardVerify(new RewardItem() {
                            @Override
                            public boolean rewardVerify() {
                                AdLogger.d(TAG, "广点通bidding-激励视频-rewardVerify");
                                return true;
                            }

                            @Override
                            public float getAmount() {
                                if (slot != null) {
                                    return slot.getRewardAmount();
                                }
                                return 0;
                            }

                            @Override
                            public String getRewardName() {
                                if (slot != null) {
                                    return slot.getRewardName();
                                }
                                return "";
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                // Passes the SDK's reward map through unchanged.
                                return data;
                            }
                        });
                    }

                    @Override
                    public void onADClick() {
                        AdLogger.d(TAG, "广点通bidding-激励视频-onADClick");
                        callRewardClick();
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger.d(TAG, "广点通bidding-激励视频-onVideoComplete");
                        callRewardVideoComplete();
                    }

                    @Override
                    public void onADClose() {
                        AdLogger.d(TAG, "广点通bidding-激励视频-onADClose");
                        callRewardedAdClosed();
                    }

                    @Override
                    public void onError(AdError error) {
                        isLoadSuccess = false;
                        // A null error still fails the load, using the default error code and the
                        // message "no ad" for both the callback and the report.
                        if (error != null) {
                            AdLogger.d(TAG, "广点通bidding-激励视频- 失败 errorCode = " + error.getErrorCode() + " errorMessage = " + error.getErrorMsg());
                            callLoadFail(new GMCustomAdError(error.getErrorCode(), error.getErrorMsg()));
                            cm_user_ad_infor.reportWithCode(mSlotId, (byte) 3, (byte) 4, error.getErrorCode());
                        } else {
                            AdLogger.d(TAG, "广点通bidding-激励视频-onError 40000");
                            callLoadFail(new GMCustomAdError(AdErrorCodes.DEFAULT_ERROR_CODE, "no ad"));
                            cm_user_ad_infor.reportWithCode(mSlotId, (byte) 3, (byte) 4, AdErrorCodes.DEFAULT_ERROR_CODE);
                        }
                    }
                }, !slot.isMuted());
                // Runs after the field assignment, so every callback from this request sees a
                // non-null mRewardVideoAD.
                mRewardVideoAD.loadAD();
            }
        });
    }

    @Override
    public void showAd(final Activity activity) {
        AdLogger.d(TAG, "广点通bidding-激励视频- 准备展示广告");
        // Showing is posted to the UI thread. The null check makes it a no-op before load has
        // built the ad or after onDestroy.
        AdTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAD != null) {
                    mRewardVideoAD.showAD(activity);
                }
            }
        });
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // The validity check runs on the executor, and this thread waits at most 500 ms for it. A
        // timeout, interruption, execution failure or null result all yield AD_IS_NOT_READY.
        Future<GMAdConstant.AdIsReadyStatus> future = AdTaskExecutor.submit(new Callable<GMAdConstant.AdIsReadyStatus>() {
            @Override
            public GMAdConstant.AdIsReadyStatus call() {
                return (mRewardVideoAD != null && mRewardVideoAD.isValid())
                        ? GMAdConstant.AdIsReadyStatus.AD_IS_READY
                        : GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            GMAdConstant.AdIsReadyStatus status = future.get(500L, TimeUnit.MILLISECONDS);
            return status != null ? status : GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // After this, showAd, isReadyStatus and receiveBidResult treat the adapter as having no
        // ad.
        mRewardVideoAD = null;
    }

    public boolean isBidding() {
        // Only a bidding type of 1 counts as bidding. Any other value makes onADLoad take the
        // success path that carries no price.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        // The base class is told the result first. The SDK notification and the report are skipped
        // when no ad exists.
        if (mRewardVideoAD == null) {
            return;
        }
        if (win) {
            // A win carries this ad's own ECPM; a loss carries the winner's price and forwards
            // loseReason.
            mRewardVideoAD.sendWinNotification(mRewardVideoAD.getECPM());
            cm_user_ad_infor.report(mSlotId, (byte) 5, (byte) 4);
        } else {
            // winnerPrice is truncated to an int, so 12.9 is sent as 12.
            mRewardVideoAD.sendLossNotification((int) winnerPrice, loseReason, "");
            cm_user_ad_infor.reportWithCode(mSlotId, (byte) 6, (byte) 4, loseReason);
        }
    }
}
