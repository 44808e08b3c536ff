/*
 * Connects a mediation custom splash adapter to a SplashAD. load records a start report, then
 * builds the ad on a background thread and only fetches it. showAd later places the ad into a
 * container on the UI thread. When the ad loads, the time left before it expires decides whether
 * load success or load failure is reported. Clicks, exposure and dismissal are forwarded to the
 * base class, while present and tick events are only logged. mSplashAD is shared across threads,
 * and onDestroy clears it so showAd, isReadyStatus and receiveBidResult then do nothing.
 */
package com.cmcm.ad.mediation.adapter.gdt;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.cm_user_ad_infor;
import com.cmcm.ad.mediation.common.AdTaskExecutor;
import com.cmcm.ad.mediation.common.error.AdErrorCodes;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@Keep
public class GroMoreYLHSplashAdapter extends GMCustomSplashAdapter {

    private static final String TAG = "AnswerMediationSDK_" + GroMoreYLHSplashAdapter.class.getSimpleName();

    /**
     * Volatile because load assigns it on a background thread while showAd, isReadyStatus and
     * receiveBidResult read it on other threads.
     */
    private volatile SplashAD mSplashAD;
    private boolean isLoadSuccess;
    private String mSlotId;

    @Override
    public void load(final Context context, GMAdSlotSplash adSlot, final GMCustomServiceConfig config) {
        // Kept so that the listener callbacks and bid results report against the slot that was
        // requested.
        mSlotId = config.getADNNetworkSlotId();
        // Reported before the background task is queued, so it always precedes the listener's
        // reports.
        cm_user_ad_infor.report(mSlotId, (byte) 1, (byte) 1);

        AdTaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The listener reads mSplashAD, which is assigned here before fetchAdOnly starts
                // the request.
                mSplashAD = new SplashAD(context, config.getADNNetworkSlotId(), new SplashADListener() {

                    @Override
            public void onADDismissed() {
                Log.i(TAG, "onADDismissed");
                callSplashAdDismiss();
            }

                    @Override
                    public void onNoAD(AdError error) {
                        isLoadSuccess = false;
                        if (error != null) {
                            Log.i(TAG, "onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getErrorMsg());
                            callLoadFail(new GMCustomAdError(error.getErrorCode(), error.getErrorMsg()));
                            cm_user_ad_infor.reportWithCode(mSlotId, (byte) 3, (byte) 1, error.getErrorCode());
                        } else {
                            callLoadFail(new GMCustomAdError(AdErrorCodes.DEFAULT_ERROR_CODE, "no ad"));
                            cm_user_ad_infor.reportWithCode(mSlotId, (byte) 3, (byte) 1, AdErrorCodes.DEFAULT_ERROR_CODE);
                        }

                    }

                    @Override
                    public void onADPresent() {
                        Log.i(TAG, "onADPresent");
                    }

            @Override
            public void onADClicked() {
                Log.i(TAG, "onADClicked");
                callSplashAdClicked();
            }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        Log.i(TAG, "onADTick");
                    }

            // Exposure, not onADPresent, is what counts as shown for the mediation layer and the
            // report.
            @Override
            public void onADExposure() {
                Log.i(TAG, "onADExposure");
                callSplashAdShow();
                cm_user_ad_infor.report(mSlotId, (byte) 4, (byte) 1);
            }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        Log.i(TAG, "onADLoaded");
                        // treat the ad as expired when less than a second of validity remains
                        if (expireTimestamp - SystemClock.elapsedRealtime() > 1000L) {
                            isLoadSuccess = true;
                            if (isBidding()) {
                                // A negative ECPM is clamped to 0 before the price is passed with
                                // the success.
                                double ecpm = mSplashAD.getECPM();
                                if (ecpm < 0) {
                                    ecpm = 0;
                                }
                                Log.e(TAG, "ecpm:" + ecpm);
                                callLoadSuccess(ecpm);
                            } else {
                                callLoadSuccess();
                            }
                            cm_user_ad_infor.report(mSlotId, (byte) 2, (byte) 1);
                        } else {
                            isLoadSuccess = false;
                            callLoadFail(new GMCustomAdError(AdErrorCodes.DEFAULT_ERROR_CODE, "ad has expired"));
                            cm_user_ad_infor.reportWithCode(mSlotId, (byte) 3, (byte) 1, AdErrorCodes.DEFAULT_ERROR_CODE);
                        }

                    }
                }, 5000);
                // Only fetches here; the ad is put on screen later by showAd.
                mSplashAD.fetchAdOnly();
            }
        });
    }

    @Override
    public void showAd(final ViewGroup container) {
        AdTaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the ad was never built, has been destroyed, or no container
                // was given. Otherwise it empties the container so the splash is its only content.
                if (mSplashAD != null && container != null) {
                    container.removeAllViews();
                    mSplashAD.showAd(container);
                }
            }
        });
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
        // Clearing the field turns later showAd, readiness and bid-result calls into no-ops.
        mSplashAD = null;
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // The validity check runs on the executor with a 500 ms wait. A timeout, any exception or
        // a null result all give AD_IS_NOT_READY.
        Future<GMAdConstant.AdIsReadyStatus> future = AdTaskExecutor.submit(new Callable<GMAdConstant.AdIsReadyStatus>() {
            @Override
            public GMAdConstant.AdIsReadyStatus call() {
                return (mSplashAD != null && mSplashAD.isValid())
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

    public boolean isBidding() {
        // A bidding type of 1 makes onADLoaded pass the ECPM; any other value reports success
        // without a price.
        return getBiddingType() == 1;
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        // The base class is informed first; the SDK notification and the report are skipped when
        // no ad exists.
        if (mSplashAD == null) {
            return;
        }
        AdLogger.d(TAG, "广点通Bidding 竞价结果： " + (win ? ": 成功" : (":失败原因：" + loseReason)));
        if (win) {
            // A win carries this ad's own ECPM; a loss carries the winner's price and forwards
            // loseReason.
            mSplashAD.sendWinNotification(mSplashAD.getECPM());
            cm_user_ad_infor.report(mSlotId, (byte) 5, (byte) 1);
        } else {
            // winnerPrice is truncated to an int, so 7.8 becomes 7.
            mSplashAD.sendLossNotification((int) winnerPrice, loseReason, "");
            cm_user_ad_infor.reportWithCode(mSlotId, (byte) 6, (byte) 1, loseReason);
        }
    }
}
