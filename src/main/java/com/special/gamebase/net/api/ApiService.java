/*
 * Declares the calls the client makes to the game server through Retrofit. Each method only builds
 * a Call: nothing is sent until the caller enqueues or executes it, and the reply body is then
 * decoded into the declared response type, whose resp_common holds the server's status. Endpoints
 * that need nothing beyond the sender block take a bare BaseHttpRequest, while the others take a
 * subclass that adds its own fields beside common. Several endpoints share one response type, so a
 * shared model has to keep fitting every reply decoded into it.
 */
package com.special.gamebase.net.api;

import com.special.gamebase.net.model.BaseHttpRequest;
import com.special.gamebase.net.model.BaseHttpResponse;
import com.special.gamebase.net.model.answer.AnsGeneralRewardRequest;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerRedPackageRequest;
import com.special.gamebase.net.model.answer.AnswerRedPackageResponse;
import com.special.gamebase.net.model.answer.AnswerReportRequest;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.answer.BarrageListResponse;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;
import com.special.gamebase.net.model.answer.GetDebrisRequest;
import com.special.gamebase.net.model.answer.OfflineRedRequest;
import com.special.gamebase.net.model.answer.OfflineRedResponse;
import com.special.gamebase.net.model.answer.SendRedPacketRequest;
import com.special.gamebase.net.model.answer.SendRedPacketResponse;
import com.special.gamebase.net.model.answer.SevenDayWithdrawTaskResponse;
import com.special.gamebase.net.model.answer.SignInBeanResponse;
import com.special.gamebase.net.model.answer.SignInReportRequest;
import com.special.gamebase.net.model.answer.TaskNewbieBenefitsResponse;
import com.special.gamebase.net.model.answer.UnreceiveFragmentResponse;
import com.special.gamebase.net.model.answer.VideoAnswerReportResponse;
import com.special.gamebase.net.model.money.DailyWithdrawRequest;
import com.special.gamebase.net.model.money.DailyWithdrawResponse;
import com.special.gamebase.net.model.money.GeneralRewardRequest;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.net.model.money.LuckTurntableResponse;
import com.special.gamebase.net.model.money.NewbieBenefitsRequest;
import com.special.gamebase.net.model.money.RedPacketRainReportRequest;
import com.special.gamebase.net.model.money.RedPacketRainReportResponse;
import com.special.gamebase.net.model.money.RedPacketRainTimesResponse;
import com.special.gamebase.net.model.money.UserWithdrawRequest;
import com.special.gamebase.net.model.money.VideoQuestionRequest;
import com.special.gamebase.net.model.money.WithdrawResponse;
import com.special.gamebase.net.model.scratch.ScratchCardReportRequest;
import com.special.gamebase.net.model.scratch.ScratchCardReportResponse;
import com.special.gamebase.net.model.scratch.ScratchCardResponse;
import com.special.gamebase.net.model.user.BindPlatformRequest;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginRequest;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.net.model.withdraw.WithdrawListResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The game server's endpoints: one POST per method, at the path named after it, the request as
 * the JSON body.
 */
public interface ApiService {

    /**
     * The request carries the device info, platform, code and token, and the reply returns a uid
     * and token next to its status.
     */
    @POST("login")
    Call<UserLoginResponse> login(@Body UserLoginRequest request);

    /**
     * The user is identified only by the uid and token in common, since no other field is sent.
     */
    @POST("getUserInfo")
    Call<UserInfoResponse> getUserInfo(@Body BaseHttpRequest request);

    /**
     * Decodes into the same model as login, so a successful bind also brings back a uid and token.
     */
    @POST("bindPlatform")
    Call<UserLoginResponse> bindPlatform(@Body BindPlatformRequest request);

    /**
     * Decodes only resp_common, for calls where just the status matters.
     */
    @POST("getBaseResponse")
    Call<BaseHttpResponse> getBaseResponse(@Body BaseHttpRequest request);

    /**
     * The money in the reply is the amount withdrawn, in fen.
     */
    @POST("withdraw")
    Call<WithdrawResponse> withdraw(@Body UserWithdrawRequest request);

    /**
     * The reply holds the player's progress after the answer, including any extra awards and the
     * red packet task.
     */
    @POST("answerReport")
    Call<AnswerReportResponse> answerReport(@Body AnswerReportRequest request);

    @POST("getAnswerQuestion")
    Call<AnswerQustionResponse> getAnswerQuestion(@Body BaseHttpRequest request);

    /**
     * getAnswerQuestion, getVideoQuestion and getAnswerQuestionDefault all decode into
     * AnswerQustionResponse, and the last two also send an int question id.
     */
    @POST("getVideoQuestion")
    Call<AnswerQustionResponse> getVideoQuestion(@Body VideoQuestionRequest request);

    @POST("getBarrageList")
    Call<BarrageListResponse> getBarrageList(@Body BaseHttpRequest request);

    @POST("getWithdrawList")
    Call<WithdrawListResponse> getWithdrawList(@Body BaseHttpRequest request);

    @POST("getLuckTurntable")
    Call<LuckTurntableResponse> getLuckTurntable(@Body BaseHttpRequest request);

    /**
     * The is_double flag in the request picks a new packet (0) or doubling the last one (1).
     */
    @POST("answerRedPacket")
    Call<AnswerRedPackageResponse> answerRedPacket(@Body AnswerRedPackageRequest request);

    @POST("getDailyWithdraw")
    Call<DailyWithdrawResponse> getDailyWithdraw(@Body DailyWithdrawRequest request);

    @POST("getRedPacketRainTimes")
    Call<RedPacketRainTimesResponse> getRedPacketRainTimes(@Body BaseHttpRequest request);

    @POST("reportRedPacketRain")
    Call<RedPacketRainReportResponse> reportRedPacketRain(@Body RedPacketRainReportRequest request);

    /**
     * Decodes into the red packet rain reply type even though its request is
     * AnsGeneralRewardRequest.
     */
    @POST("reportAnsGeneralReward")
    Call<RedPacketRainReportResponse> reportAnsGeneralReward(@Body AnsGeneralRewardRequest request);

    @POST("getScratchCard")
    Call<ScratchCardResponse> getScratchCard(@Body BaseHttpRequest request);

    @POST("scratchCardReport")
    Call<ScratchCardReportResponse> scratchCardReport(@Body ScratchCardReportRequest request);

    /**
     * Sends the same money and event_type pair as reportAnsGeneralReward but decodes into a
     * different reply type.
     */
    @POST("generalReward")
    Call<GeneralRewardResponse> generalReward(@Body GeneralRewardRequest request);

    @POST("getCollectDebris")
    Call<CollectDebrisResponse> getCollectDebris(@Body BaseHttpRequest request);

    /**
     * getCollectDebris reads the debris state and collectDebris sends the id of one piece, and
     * both return the same model, so either reply can refresh the screen.
     */
    @POST("collectDebris")
    Call<CollectDebrisResponse> collectDebris(@Body GetDebrisRequest request);

    @POST("getUnreceivedFragment")
    Call<UnreceiveFragmentResponse> getUnreceivedFragment(@Body BaseHttpRequest request);

    @POST("getSevenDayWithdrawTask")
    Call<SevenDayWithdrawTaskResponse> getSevenDayWithdrawTask(@Body BaseHttpRequest request);

    @POST("getSignIn")
    Call<SignInBeanResponse> getSignIn(@Body BaseHttpRequest request);

    /**
     * getSignIn and signIn share a reply that carries only its status.
     */
    @POST("signIn")
    Call<SignInBeanResponse> signIn(@Body SignInReportRequest request);

    @POST("sendRedPacket")
    Call<SendRedPacketResponse> sendRedPacket(@Body SendRedPacketRequest request);

    @POST("offlineRed")
    Call<OfflineRedResponse> offlineRed(@Body OfflineRedRequest request);

    @POST("getAnswerQuestionDefault")
    Call<AnswerQustionResponse> getAnswerQuestionDefault(@Body VideoQuestionRequest request);

    @POST("reportVideoAnswer")
    Call<VideoAnswerReportResponse> reportVideoAnswer(@Body AnswerReportRequest request);

    /**
     * reportVideoAnswer and reportAnswerResult send the same request type as answerReport but
     * decode into a different reply.
     */
    @POST("reportAnswerResult")
    Call<VideoAnswerReportResponse> reportAnswerResult(@Body AnswerReportRequest request);

    /**
     * The request carries a single type value beside common.
     */
    @POST("getNewbieBenefits")
    Call<TaskNewbieBenefitsResponse> getNewbieBenefits(@Body NewbieBenefitsRequest request);
}
