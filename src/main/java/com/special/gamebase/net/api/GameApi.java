/*
 * Sends the game's backend requests from one lazily created singleton and reports each result
 * through an ApiCallback. Each request method first passes isRequestBlocked. It then builds a
 * request body carrying a fresh Common block, hands the body to the Retrofit ApiService made in
 * the constructor, and enqueues it asynchronously. Outcomes reach the caller only as onSuccess
 * with the parsed body, or onError with a code: 50001 no service, 50010 no network, 50002 missing
 * body, 50000 transport or parse failure. Login state is read from LoginManager, and LoginManager
 * also resets it, while the base URL is fixed when an instance is built.
 */
package com.special.gamebase.net.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.special.base.application.BaseApplication;
import com.special.gamebase.R;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.net.model.BaseHttpRequest;
import com.special.gamebase.net.model.BaseHttpResponse;
import com.special.gamebase.net.model.Common;
import com.special.gamebase.net.model.RespCommon;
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
import com.special.gamebase.net.model.user.ClientInfo;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginRequest;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.net.model.withdraw.WithdrawListResponse;
import com.special.utils.Logger;
import com.special.utils.NetworkUtils;
import com.special.utils.StringUtils;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Both the public constructor and getInstance create working instances. Only getInstance shares
 * one OkHttp client and Retrofit service across callers; each direct construction builds its own
 * client and picks its base URL at that moment.
 */
public class GameApi {

    /**
     * Public and non-final, so outside code can replace it or set it to null. isRequestBlocked
     * checks for null before every request so that such a reassignment turns into a 50001 error
     * instead of a NullPointerException.
     */
    public ApiService service = null;

    /**
     * volatile makes the double-checked lock in getInstance hand other threads a fully constructed
     * GameApi, never a reference published before the constructor finished.
     */
    private static volatile GameApi instance;

    /**
     * Builds the HTTP stack once per instance. NetworkInterceptor is added as a network
     * interceptor, so OkHttp runs it only for requests that actually go over the wire, not for
     * responses served without a network call.
     */
    public GameApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new NetworkInterceptor())
                .build();

        // The Gson converter turns every request model into a JSON body and every response body
        // into its model class. A body that fails to parse therefore ends in onFailure, not
        // onResponse.
        service = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Called only from the constructor, so the choice between the test host and the
     * R.string.base_url resource is frozen into the Retrofit service. Toggling the test-server
     * flag later has no effect on an existing instance.
     */
    private String getBaseUrl() {
        // The test host is hard-wired here; the release host comes from the string resource below,
        // so it can differ per build flavour without code changes.
        if (LoginManager.getInstance().isTestServer()) {
            return "http://10.60.81.201:8866/";
        }
        return BaseApplication.getContext().getResources().getString(R.string.base_url);
    }


    /**
     * Lazy, thread-safe singleton: the unlocked null check keeps later calls free of
     * synchronization, and the lock is taken only while the instance is still missing.
     */
    public static GameApi getInstance() {
        if (instance == null) {
            synchronized (GameApi.class) {
                // Second check inside the lock: two threads that both saw null at the outer check
                // would otherwise each build a client, and one of them would be lost.
                if (instance == null) {
                    instance = new GameApi();
                }
            }
        }
        return instance;
    }


    /**
     * description：用户登录接口，7 天内已登录过时直接返回缓存的登录信息
     */
    public void login(@NonNull final ApiCallback<UserLoginResponse> callback) {
        // The network check runs before the cache check, so with no connectivity even a valid
        // cached login reports 50010 instead of succeeding.
        if (isRequestBlocked(callback)) return;
        final String uid = LoginManager.getInstance().getUid();
        final String token = LoginManager.getInstance().getToken();
        final long time = LoginManager.getInstance().getLoginTime();
        // Cached login is reused only when uid and token are both non-empty, a login time was
        // recorded, and less than 604,800,000 ms (7 × 24 × 3600 × 1000, which fits in int) have
        // passed. Example: a login stored 3 days ago returns the cached response; one stored 8
        // days ago, or with time 0, falls through to a fresh network login.
        if (!StringUtils.isEmpty(uid) && !StringUtils.isEmpty(token) && time != 0 && System.currentTimeMillis() - time < 7 * 24 * 3600 * 1000) {
            // Unlike the network path, this onSuccess runs synchronously on the caller's thread
            // before login returns. Callers must not assume the callback fires later.
            callback.onSuccess(createCachedLoginResponse());
            return;
        }
        // Runs before createLoginRequest is called. Whatever LoginManager clears is already
        // cleared when the token, code and platform for the new request are read.
        LoginManager.getInstance().resetLoginState();
        service.login(createLoginRequest())
                .enqueue(new Callback<UserLoginResponse>() {
                    @Override
                    public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                        // Retrofit gives a null body for non-2xx HTTP statuses, so server error
                        // statuses are reported as 50002 (empty data) here, not as 50000.
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                        // The Throwable is neither logged nor passed on. Connection errors,
                        // timeouts and JSON conversion failures all reach the caller as the same
                        // 50000 code and message.
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * The body holds only the Common block; which user is asked about is left to what
     * Common.newInstance() and NetworkInterceptor attach.
     */
    public void getUserInfo(@NonNull final ApiCallback<UserInfoResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getUserInfo(createBaseRequest())
                .enqueue(new Callback<UserInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Passes code and platform straight into the body. Although the reply is typed as a login
     * response, this method does not store its uid or token in LoginManager; a caller that needs
     * them must save them itself.
     */
    public void bindPlatform(String code, String platform, @NonNull final ApiCallback<UserLoginResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.bindPlatform(createBindPlatformRequest(code, platform))
                .enqueue(new Callback<UserLoginResponse>() {
                    @Override
                    public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Shared body for endpoints without parameters. Common.newInstance() is called per request, so
     * no two requests share one Common object.
     */
    public BaseHttpRequest createBaseRequest(){
        BaseHttpRequest baseHttpRequest = new BaseHttpRequest();
        baseHttpRequest.setCommon(Common.newInstance());
        return baseHttpRequest;
    }


    /**
     * Assembles the full login body. The inviter uid is always sent as an empty string, and code,
     * platform and token are taken from the stored account state at call time.
     */
    public UserLoginRequest createLoginRequest() {
        UserLoginRequest httpRequest = new UserLoginRequest();
        Common common = Common.newInstance();
        ClientInfo clientInfo = ClientInfo.newInstance();
        // getLoginCode and getToken both read the stored token, so the code and token fields are
        // mutually exclusive: exactly one of them is non-empty.
        String code = getLoginCode();
        String inviterUid = "";
        String platform = getPlatform();
        String token = getToken();
        httpRequest.setCommon(common);
        httpRequest.setClientInfo(clientInfo);
        httpRequest.setCode(code);
        httpRequest.setInviterUid(inviterUid);
        httpRequest.setPlatform(platform);
        httpRequest.setToken(token);
        return httpRequest;
    }

    /**
     * Builds a response that looks like a server success (ret 0) from stored values alone. Only
     * token, uid and the common block are filled, so any other UserLoginResponse field keeps its
     * default on the cached path.
     */
    public UserLoginResponse createCachedLoginResponse() {
        UserLoginResponse userLoginResponse = new UserLoginResponse();
        RespCommon common = new RespCommon();
        common.setRet(0);
        userLoginResponse.setRespCommon(common);
        userLoginResponse.setToken(LoginManager.getInstance().getToken());
        userLoginResponse.setUid(LoginManager.getInstance().getUid());
        return userLoginResponse;
    }


    /**
     * Returns "122" when no token is stored and an empty string otherwise. A device without a
     * token sends the code, and a device with one sends only the token.
     */
    private String getLoginCode() {
        return TextUtils.isEmpty(getToken()) ? "122" : "";
    }

    /**
     * "wx" is sent whenever a non-empty WeChat account is stored in LoginManager; every other case
     * sends the fixed guest platform string.
     */
    private String getPlatform() {
        if (!StringUtils.isEmpty(LoginManager.getInstance().getWechatAccount())) {
            return "wx";
        }
        return "guest!YOUR_GUEST_KEY";
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so this turns a null token into "" and
     * request bodies never carry a null token.
     */
    private String getToken() {
        String token = LoginManager.getInstance().getToken();
        return TextUtils.isEmpty(token) ? "" : token;
    }


    /**
     * Used by bindPlatform. Unlike createLoginRequest it carries no client info or token, only
     * Common, code and platform.
     */
    public BindPlatformRequest createBindPlatformRequest(String code, String platform) {
        BindPlatformRequest httpRequest = new BindPlatformRequest();
        httpRequest.setCommon(Common.newInstance());
        httpRequest.setCode(code);
        httpRequest.setPlatform(platform);
        return httpRequest;
    }

    /**
     * The parameter order (money, type, level, task) matches withdraw's arguments, while the
     * setters are called in a different order. Keep callers matched to this signature, not to the
     * setter sequence.
     */
    public UserWithdrawRequest createUserWithdrawRequest(int money, int withdrawType, int withdrawLevel, int taskId) {
        UserWithdrawRequest userWithdrawRequest = new UserWithdrawRequest();
        userWithdrawRequest.setCommon(Common.newInstance());
        userWithdrawRequest.setMoney(money);
        userWithdrawRequest.setWithdraw_level(withdrawLevel);
        userWithdrawRequest.setWithdraw_type(withdrawType);
        userWithdrawRequest.setTask_id(taskId);
        return userWithdrawRequest;
    }

    /**
     * Three report flags arrive as strings and are parsed to integers; queType is already an int.
     * If parsing fails, dataBean is not assigned by this method and the request carries only
     * Common.
     */
    public AnswerReportRequest createAnswerReportRequest(String questionId, String isCorrect, String resetContCorrect, String doubledAward, int queType) {
        AnswerReportRequest answerReportRequest = new AnswerReportRequest();
        answerReportRequest.setCommon(Common.newInstance());
        AnswerReportRequest.DataBean answerReportRequestDataBean = new AnswerReportRequest.DataBean();
        try {
            // Integer.valueOf throws NumberFormatException for null or non-numeric text. Example:
            // questionId "7", isCorrect "1", resetContCorrect "0", doubledAward "abc" sets three
            // fields on the local bean, throws at doubledAward, and the half-filled bean is
            // discarded.
            answerReportRequestDataBean.questionId = Integer.valueOf(questionId);
            answerReportRequestDataBean.isCorrect = Integer.valueOf(isCorrect);
            answerReportRequestDataBean.resetContCorrect = Integer.valueOf(resetContCorrect);
            answerReportRequestDataBean.doubledAward = Integer.valueOf(doubledAward);
            // Here valueOf only boxes the int, so this line cannot throw; a failure can come only
            // from the string fields above.
            answerReportRequestDataBean.que_type = Integer.valueOf(queType);
            answerReportRequest.dataBean = answerReportRequestDataBean;
        } catch (Exception e) {
            // The exception is only printed. The caller still gets a request object back, and
            // answerReport sends it even when the data block is missing.
            e.printStackTrace();
        }
        return answerReportRequest;
    }

    /**
     * isDouble is copied unchanged into is_double; no range is checked here.
     */
    public AnswerRedPackageRequest createAnswerRedPackageRequest(int isDouble) {
        AnswerRedPackageRequest answerRedPackageRequest = new AnswerRedPackageRequest();
        answerRedPackageRequest.setCommon(Common.newInstance());
        answerRedPackageRequest.setIs_double(isDouble);
        return answerRedPackageRequest;
    }

    /**
     * Shared gate for every request method. A true return means onError has already been called
     * and the caller must return without enqueueing. The service check comes first, so a missing
     * service reports 50001 even when offline.
     */
    private boolean isRequestBlocked(ApiCallback callback) {
        if (service == null) {
            callback.onError(50001, "OkHttp 没有初始化");
            return true;
        }
        Context context = BaseApplication.getContext();
        // Connectivity is checked through the application context, not a caller-supplied one, so
        // this works from any component.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Toast.makeText needs a thread with a Looper, so request methods are expected to be
            // called from the main thread or another Looper thread. The user sees the toast and
            // the callback gets 50010.
            Toast.makeText(context, "网络连接失败，请检查网络...", Toast.LENGTH_SHORT).show();
            callback.onError(50010, "网络连接失败，请检查网络...");
            return true;
        }
        return false;
    }

    /**
     * Generic request that sends only the Common block and parses the reply as the base response
     * model.
     */
    public void getBaseResponse(@NonNull final ApiCallback<BaseHttpResponse> callback) {
        if (isRequestBlocked(callback)) {
            return;
        }

        service.getBaseResponse(createBaseRequest())
                .enqueue(new Callback<BaseHttpResponse>() {
                    @Override
                    public void onResponse(Call<BaseHttpResponse> call, Response<BaseHttpResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseHttpResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Builds the body with createUserWithdrawRequest. The four integers pass through in the same
     * order, and their values are not checked before sending.
     */
    public void withdraw(int money, int withdrawType, int withdrawLevel, int taskId, @NonNull final ApiCallback<WithdrawResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.withdraw(createUserWithdrawRequest(money, withdrawType, withdrawLevel, taskId))
                .enqueue(new Callback<WithdrawResponse>() {
                    @Override
                    public void onResponse(Call<WithdrawResponse> call, Response<WithdrawResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<WithdrawResponse> call, Throwable t) {
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * The string arguments are parsed inside createAnswerReportRequest, so bad numeric text does
     * not stop the call. The request is still sent, just without its data block.
     */
    public void answerReport(String questionId, String isCorrect, String resetContCorrect, String doubledAward, int queType, @NonNull final ApiCallback<AnswerReportResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.answerReport(createAnswerReportRequest(questionId, isCorrect, resetContCorrect, doubledAward, queType))
                .enqueue(new Callback<AnswerReportResponse>() {
                    @Override
                    public void onResponse(Call<AnswerReportResponse> call, Response<AnswerReportResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<AnswerReportResponse> call, Throwable t) {
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Takes no arguments; which question comes back is decided by the server from the Common block
     * alone.
     */
    public void getAnswerQuestion(@NonNull final ApiCallback<AnswerQustionResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getAnswerQuestion(createBaseRequest())
                .enqueue(new Callback<AnswerQustionResponse>() {
                    @Override
                    public void onResponse(Call<AnswerQustionResponse> call, Response<AnswerQustionResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<AnswerQustionResponse> call, Throwable t) {
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Same response type as getAnswerQuestion but a different endpoint, with questionId carried in
     * the body via createVideoQuestionRequest.
     */
    public void getVideoQuestion(int questionId, @NonNull final ApiCallback<AnswerQustionResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getVideoQuestion(createVideoQuestionRequest(questionId))
                .enqueue(new Callback<AnswerQustionResponse>() {
                    @Override
                    public void onResponse(Call<AnswerQustionResponse> call, Response<AnswerQustionResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<AnswerQustionResponse> call, Throwable t) {
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * questionId goes through the VideoQuestionRequest constructor. getAnswerQuestionDefault
     * reuses this builder with id 0.
     */
    private VideoQuestionRequest createVideoQuestionRequest(int questionId) {
        VideoQuestionRequest request = new VideoQuestionRequest(questionId);
        request.setCommon(Common.newInstance());
        return request;
    }

    /**
     * Parameterless fetch; failures here skip the debug log that several other methods write.
     */
    public void getBarrageList(@NonNull final ApiCallback<BarrageListResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getBarrageList(createBaseRequest())
                .enqueue(new Callback<BarrageListResponse>() {
                    @Override
                    public void onResponse(Call<BarrageListResponse> call, Response<BarrageListResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<BarrageListResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Parameterless fetch of the withdraw list; parsing of the entries happens entirely in
     * WithdrawListResponse.
     */
    public void getWithdrawList(@NonNull final ApiCallback<WithdrawListResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getWithdrawList(createBaseRequest())
                .enqueue(new Callback<WithdrawListResponse>() {
                    @Override
                    public void onResponse(Call<WithdrawListResponse> call, Response<WithdrawListResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<WithdrawListResponse> call, Throwable t) {
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Parameterless fetch; the result goes to the caller unchanged, with no local state updated.
     */
    public void getLuckTurntable(@NonNull final ApiCallback<LuckTurntableResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getLuckTurntable(createBaseRequest())
                .enqueue(new Callback<LuckTurntableResponse>() {
                    @Override
                    public void onResponse(Call<LuckTurntableResponse> call, Response<LuckTurntableResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<LuckTurntableResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * isDouble travels in the body built by createAnswerRedPackageRequest.
     */
    public void answerRedPacket(int isDouble, @NonNull final ApiCallback<AnswerRedPackageResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.answerRedPacket(createAnswerRedPackageRequest(isDouble))
                .enqueue(new Callback<AnswerRedPackageResponse>() {
                    @Override
                    public void onResponse(Call<AnswerRedPackageResponse> call, Response<AnswerRedPackageResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<AnswerRedPackageResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * level is wrapped in the nested data block by createDailyWithdrawRequest before sending.
     */
    public void getDailyWithdraw(int level, @NonNull final ApiCallback<DailyWithdrawResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getDailyWithdraw(createDailyWithdrawRequest(level))
                .enqueue(new Callback<DailyWithdrawResponse>() {
                    @Override
                    public void onResponse(Call<DailyWithdrawResponse> call, Response<DailyWithdrawResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<DailyWithdrawResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * The nested DataBean is created here before level is written, so the assignment never hits a
     * null bean.
     */
    public DailyWithdrawRequest createDailyWithdrawRequest(int level){
        DailyWithdrawRequest dailyWithdrawRequest = new DailyWithdrawRequest();
        dailyWithdrawRequest.setCommon(Common.newInstance());
        dailyWithdrawRequest.dataBean = new DailyWithdrawRequest.DataBean();
        dailyWithdrawRequest.dataBean.level = level;
        return dailyWithdrawRequest;
    }

    /**
     * Parameterless query; the body is the shared Common-only request.
     */
    public void getRedPacketRainTimes(@NonNull final ApiCallback<RedPacketRainTimesResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getRedPacketRainTimes(createBaseRequest())
                .enqueue(new Callback<RedPacketRainTimesResponse>() {
                    @Override
                    public void onResponse(Call<RedPacketRainTimesResponse> call, Response<RedPacketRainTimesResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<RedPacketRainTimesResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * 上报红包雨的数据
     */
    public void reportRedPacketRain(float money, int ct, int rct, int isDouble, @NonNull final ApiCallback<RedPacketRainReportResponse> callback) {
        // The four values go unchanged into RedPacketRainReportRequest. money is a float here,
        // unlike the int amounts used by the other report calls.
        if (isRequestBlocked(callback)) return;
        service.reportRedPacketRain(createRedPacketRainReportRequest(money, ct, rct, isDouble))
                .enqueue(new Callback<RedPacketRainReportResponse>() {
                    @Override
                    public void onResponse(Call<RedPacketRainReportResponse> call, Response<RedPacketRainReportResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<RedPacketRainReportResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Setter-based builder; Common is attached first, then the four report values.
     */
    private RedPacketRainReportRequest createRedPacketRainReportRequest(float money, int ct, int rct, int isDouble) {
        RedPacketRainReportRequest request = new RedPacketRainReportRequest();
        request.setCommon(Common.newInstance());
        request.setMoney(money);
        request.setCt(ct);
        request.setRct(rct);
        request.setIsDouble(isDouble);
        return request;
    }

    /**
     * Shortcut that reports zero money with event type 0 through reportRedPacketRainCounts.
     */
    public void reportRedPacketRainDefault(@NonNull final ApiCallback<RedPacketRainReportResponse> callback) {
        reportRedPacketRainCounts(0, 0, callback);
    }

    /**
     * Despite its name, this calls the reportAnsGeneralReward endpoint with an
     * AnsGeneralRewardRequest and parses the reply as RedPacketRainReportResponse. It is a
     * different endpoint and body from reportRedPacketRain.
     */
    public void reportRedPacketRainCounts(int money, int eventType, @NonNull final ApiCallback<RedPacketRainReportResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.reportAnsGeneralReward(createAnswerRewardRequest(money, eventType))
                .enqueue(new Callback<RedPacketRainReportResponse>() {
                    @Override
                    public void onResponse(Call<RedPacketRainReportResponse> call, Response<RedPacketRainReportResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<RedPacketRainReportResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Writes money and event_type directly on public fields, then attaches Common.
     */
    private AnsGeneralRewardRequest createAnswerRewardRequest(int money, int eventType) {
        AnsGeneralRewardRequest request = new AnsGeneralRewardRequest();
        request.money = money;
        request.event_type = eventType;
        request.setCommon(Common.newInstance());
        return request;
    }

    /**
     * Parameterless fetch of scratch-card data.
     */
    public void getScratchCard(@NonNull final ApiCallback<ScratchCardResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getScratchCard(createBaseRequest())
                .enqueue(new Callback<ScratchCardResponse>() {
                    @Override
                    public void onResponse(Call<ScratchCardResponse> call, Response<ScratchCardResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<ScratchCardResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * type and value go into the ScratchCardReportRequest constructor; no checks are made here.
     */
    public void scratchCardReport(int type, int value, @NonNull final ApiCallback<ScratchCardReportResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.scratchCardReport(createScratchCardReportRequest(type, value))
                .enqueue(new Callback<ScratchCardReportResponse>() {
                    @Override
                    public void onResponse(Call<ScratchCardReportResponse> call, Response<ScratchCardReportResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<ScratchCardReportResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Constructor-based builder; Common is added after construction.
     */
    private ScratchCardReportRequest createScratchCardReportRequest(int type, int value) {
        ScratchCardReportRequest request = new ScratchCardReportRequest(type, value);
        request.setCommon(Common.newInstance());
        return request;
    }

    /**
     * Sends money and eventType through the generalReward endpoint using GeneralRewardRequest. The
     * body type and endpoint differ from reportRedPacketRainCounts, which takes the same two
     * arguments.
     */
    public void generalReward(int money, int eventType, @NonNull final ApiCallback<GeneralRewardResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.generalReward(createGeneralRewardRequest(money, eventType))
                .enqueue(new Callback<GeneralRewardResponse>() {
                    @Override
                    public void onResponse(Call<GeneralRewardResponse> call, Response<GeneralRewardResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralRewardResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * money and eventType go through the GeneralRewardRequest constructor in that order.
     */
    private GeneralRewardRequest createGeneralRewardRequest(int money, int eventType) {
        GeneralRewardRequest request = new GeneralRewardRequest(money, eventType);
        request.setCommon(Common.newInstance());
        return request;
    }

    /**
     * Reads collection state with a Common-only body. It shares CollectDebrisResponse with
     * collectDebris, so callers can handle both replies with the same code.
     */
    public void getCollectDebris(@NonNull final ApiCallback<CollectDebrisResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getCollectDebris(createBaseRequest())
                .enqueue(new Callback<CollectDebrisResponse>() {
                    @Override
                    public void onResponse(Call<CollectDebrisResponse> call, Response<CollectDebrisResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<CollectDebrisResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Sends the debris id via createGetDebrisRequest; the reply uses the same model as
     * getCollectDebris.
     */
    public void collectDebris(int id, @NonNull final ApiCallback<CollectDebrisResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.collectDebris(createGetDebrisRequest(id))
                .enqueue(new Callback<CollectDebrisResponse>() {
                    @Override
                    public void onResponse(Call<CollectDebrisResponse> call, Response<CollectDebrisResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<CollectDebrisResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * id goes into the GetDebrisRequest constructor; Common is attached afterwards.
     */
    private GetDebrisRequest createGetDebrisRequest(int id) {
        GetDebrisRequest request = new GetDebrisRequest(id);
        request.setCommon(Common.newInstance());
        return request;
    }

    /**
     * Parameterless fetch of fragments not yet received.
     */
    public void getUnreceivedFragment(@NonNull final ApiCallback<UnreceiveFragmentResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getUnreceivedFragment(createBaseRequest())
                .enqueue(new Callback<UnreceiveFragmentResponse>() {
                    @Override
                    public void onResponse(Call<UnreceiveFragmentResponse> call, Response<UnreceiveFragmentResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<UnreceiveFragmentResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Parameterless fetch of the seven-day withdraw task; the result goes to the caller unchanged.
     */
    public void getSevenDayWithdrawTask(@NonNull final ApiCallback<SevenDayWithdrawTaskResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getSevenDayWithdrawTask(createBaseRequest())
                .enqueue(new Callback<SevenDayWithdrawTaskResponse>() {
                    @Override
                    public void onResponse(Call<SevenDayWithdrawTaskResponse> call,
                                  Response<SevenDayWithdrawTaskResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<SevenDayWithdrawTaskResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Reads sign-in state. Its reply model is shared with signIn, which performs the sign-in
     * itself.
     */
    public void getSignIn(@NonNull final ApiCallback<SignInBeanResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.getSignIn(createBaseRequest())
                .enqueue(new Callback<SignInBeanResponse>() {
                    @Override
                    public void onResponse(Call<SignInBeanResponse> call,
                                  Response<SignInBeanResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<SignInBeanResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * 签到请求
     *
     * @param amount   签到获得金额
     * @param dayNo    第几次签到
     */
    public void signIn(int amount, int dayNo, int isDouble, @NonNull final ApiCallback<SignInBeanResponse> callback) {
        // isDouble is passed along with amount and dayNo into createSignInReportRequest and stored
        // as is_double.
        if (isRequestBlocked(callback)) return;
        service.signIn(createSignInReportRequest(amount, dayNo, isDouble))
                .enqueue(new Callback<SignInBeanResponse>() {
                    @Override
                    public void onResponse(Call<SignInBeanResponse> call,
                                  Response<SignInBeanResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<SignInBeanResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Fields are written directly, with dayNo stored as day_no, before Common is attached.
     */
    private SignInReportRequest createSignInReportRequest(int amount, int dayNo, int isDouble) {
        SignInReportRequest signInReportRequest = new SignInReportRequest();
        signInReportRequest.amount = amount;
        signInReportRequest.day_no = dayNo;
        signInReportRequest.is_double = isDouble;
        signInReportRequest.setCommon(Common.newInstance());
        return signInReportRequest;
    }

    /**
     * Argument order is eventType, money, isDouble; createSendRedPacketRequest keeps that order.
     */
    public void sendRedPacket(int eventType, int money, int isDouble, @NonNull final ApiCallback<SendRedPacketResponse> callback) {
        if (isRequestBlocked(callback)) return;
        service.sendRedPacket(createSendRedPacketRequest(eventType, money, isDouble))
                .enqueue(new Callback<SendRedPacketResponse>() {
                    @Override
                    public void onResponse(Call<SendRedPacketResponse> call,
                                  Response<SendRedPacketResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<SendRedPacketResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * 离线红包领取红包请求
     */
    public void offlineRed(int redPacketCt, @NonNull final ApiCallback<OfflineRedResponse> callback) {
        // Unlike the other methods, this builds its request inline. It is still built only after
        // isRequestBlocked passes, so nothing is allocated when the call is blocked.
        if (isRequestBlocked(callback)) return;
        OfflineRedRequest request = new OfflineRedRequest();
        request.red_packet_ct = redPacketCt;
        request.setCommon(Common.newInstance());
        service.offlineRed(request)
                .enqueue(new Callback<OfflineRedResponse>() {
                    @Override
                    public void onResponse(Call<OfflineRedResponse> call,
                                  Response<OfflineRedResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<OfflineRedResponse> call, Throwable t) {
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * Writes the three values onto public fields and attaches Common last.
     */
    private SendRedPacketRequest createSendRedPacketRequest(int eventType, int money, int isDouble) {
        SendRedPacketRequest request=new SendRedPacketRequest();
        request.event_type=eventType;
        request.money=money;
        request.is_double=isDouble;
        request.setCommon(Common.newInstance());
        return request;
    }

    /**
     * 获取答题的默认问题（题目 id 为 0）
     */
    public void getAnswerQuestionDefault(@NonNull final ApiCallback<AnswerQustionResponse> callback) {
        // Reuses the video-question body with id 0 but sends it to a separate default-question
        // endpoint.
        if (isRequestBlocked(callback)) return;
        service.getAnswerQuestionDefault(createVideoQuestionRequest(0))
                .enqueue(new Callback<AnswerQustionResponse>() {
                    @Override
                    public void onResponse(Call<AnswerQustionResponse> call, Response<AnswerQustionResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<AnswerQustionResponse> call, Throwable t) {
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });

    }

    /**
     * 上报答题结果
     * @param isVideo 决定使用哪个上报接口
     * @param isSkip 为 true 时题目 id 记为 -1
     * @param questionId 问题id
     * @param isCorrect 是否答对
     * @param callback callback
     */
    public void reportVideoAnswer(boolean isVideo,boolean isSkip,String questionId,String isCorrect, @NonNull final ApiCallback<VideoAnswerReportResponse> callback){
        // One gate check covers both branches, so offline or uninitialised calls report their
        // error before either endpoint is chosen.
        if (isRequestBlocked(callback)) return;

        // isVideo only chooses the endpoint. Both branches send the same body from
        // createVideoAnswerReportRequest and parse the same response type.
        if (isVideo) {
            service.reportVideoAnswer(createVideoAnswerReportRequest(isSkip,questionId,isCorrect))
                    .enqueue(new Callback<VideoAnswerReportResponse>() {
                        @Override
                        public void onResponse(Call<VideoAnswerReportResponse> call,
                                      Response<VideoAnswerReportResponse> response) {
                            if (response != null && response.body() != null) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(50002, "请求的返回数据为空");
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoAnswerReportResponse> call, Throwable t) {
                            Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                            callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                        }
                    });
        }else {
            // Answer-result endpoint for non-video questions; its error handling matches the video
            // branch.
            service.reportAnswerResult(createVideoAnswerReportRequest(isSkip,questionId,isCorrect))
                    .enqueue(new Callback<VideoAnswerReportResponse>() {
                        @Override
                        public void onResponse(Call<VideoAnswerReportResponse> call,
                                      Response<VideoAnswerReportResponse> response) {
                            if (response != null && response.body() != null) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(50002, "请求的返回数据为空");
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoAnswerReportResponse> call, Throwable t) {
                            Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                            callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                        }
                    });
        }
    }

    /**
     * Builds the shared body for reportVideoAnswer. Only questionId and isCorrect are set; the
     * reset and double fields used by createAnswerReportRequest are not written here.
     */
    public AnswerReportRequest createVideoAnswerReportRequest(boolean isSkip,String questionId,String isCorrect) {
        AnswerReportRequest answerReportRequest = new AnswerReportRequest();
        answerReportRequest.setCommon(Common.newInstance());
        AnswerReportRequest.DataBean answerReportRequestDataBean = new AnswerReportRequest.DataBean();
        try {
            // When skipping, the questionId string is ignored and -1 is sent. Example: isSkip true
            // and questionId "abc" still gives questionId -1 with no parse attempted.
            if (isSkip) {
                answerReportRequestDataBean.questionId = -1;
            }else {
                answerReportRequestDataBean.questionId = Integer.parseInt(questionId);
            }
            // isCorrect is parsed even on skip. Example: isSkip true with isCorrect "x" sets -1 on
            // the local bean, throws here, and the request goes out without a data block.
            answerReportRequestDataBean.isCorrect = Integer.parseInt(isCorrect);
            answerReportRequest.dataBean = answerReportRequestDataBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answerReportRequest;
    }

    /**
     * 新手福利数据请求
     */
    public void getNewbieBenefits(int type, @NonNull final ApiCallback<TaskNewbieBenefitsResponse> callback){
        // type is the only parameter; createNewbieBenefitsRequest puts it in the body.
        if (isRequestBlocked(callback)) return;
        service.getNewbieBenefits(createNewbieBenefitsRequest(type))
                .enqueue(new Callback<TaskNewbieBenefitsResponse>() {
                    @Override
                    public void onResponse(Call<TaskNewbieBenefitsResponse> call, Response<TaskNewbieBenefitsResponse> response) {
                        if (response != null && response.body() != null) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(50002, "请求的返回数据为空");
                        }
                    }

                    @Override
                    public void onFailure(Call<TaskNewbieBenefitsResponse> call, Throwable t) {
                        Logger.d("BatteryPowerApiService", "请求失败 errorCode:");
                        callback.onError(50000, "服务器迷路了，正在努力找回T.T");
                    }
                });
    }

    /**
     * type goes into the NewbieBenefitsRequest constructor, then Common is attached, as in the
     * other constructor-based builders.
     */
    private NewbieBenefitsRequest createNewbieBenefitsRequest(int type) {
        NewbieBenefitsRequest request = new NewbieBenefitsRequest(type);
        request.setCommon(Common.newInstance());
        return request;
    }
}
