/*
 * Drives the quiz screen. It takes a two-option question from AnswerRequestManager, shows it in a
 * shuffled order, and reports the tapped answer through GameApi.answerReport. It then copies the
 * reply into the shared AnswerState and runs the follow-up stored in nextAction. onCreate
 * registers receivers and observers, onCreateView builds six configurable icon slots, and
 * onViewCreated logs in or loads the user according to the stored login state. A failed call shows
 * a no-network layout whose click retries that same call, and onResume clicks it again. Balance
 * and refresh requests also arrive through broadcasts, AnswerLiveData and an AnswerViewModel bus
 * keyed by method name.
 */
package com.special.answer.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cmcm.ad.AdConfig;
import com.cmcm.ad.InsertAdManager;
import com.cmcm.ad.common.log.util.AdLogger;
import com.cmcm.ad.insert.base.AdItem;
import com.cmcm.ad.insert.base.AdLoadListener;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.SoundManager;
import com.special.answer.answer.AnswerAdapter;
import com.special.answer.answer.AnswerHeaderView;
import com.special.answer.answer.AnswerLiveData;
import com.special.answer.answer.AnswerRequestManager;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.DailyWithdrawView;
import com.special.answer.answer.PhysicalExchangeView;
import com.special.answer.answer.SevenDayWithdrawTaskView;
import com.special.answer.answer.TitleView;
import com.special.answer.bean.AnswerBean;
import com.special.answer.callback.WithdrawCallback;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.AnswerProgressDialog;
import com.special.answer.dialog.BaseAnswerDialog;
import com.special.answer.dialog.CashDialog;
import com.special.answer.dialog.ContinueDialog;
import com.special.answer.dialog.ErrorDialog;
import com.special.answer.dialog.NewbieBenefitsDialog;
import com.special.answer.dialog.PairDialog;
import com.special.answer.dialog.PermissionDialog;
import com.special.answer.dialog.ReceiveRedPacketRewardDialog;
import com.special.answer.dialog.RedEnvelopeDialog;
import com.special.answer.dialog.RedPacketDialogHelper;
import com.special.answer.dialog.RewardFlowHelper;
import com.special.answer.dialog.WelcomeBackDialog;
import com.special.answer.dialog.WrongAnswerDialog;
import com.special.answer.dialog.upgrade.answer.AnswerRewardDialog;
import com.special.answer.dialog.upgrade.answer.CorrectAnswerDialog;
import com.special.answer.giftRain.GiftRainManager;
import com.special.answer.giftRain.widget.OpenRedPacketRainView;
import com.special.answer.guide.GuideManager;
import com.special.answer.home.ad.InsertAdCallback;
import com.special.answer.home.timer.HomeTimer;
import com.special.answer.launcher.DialogLauncher;
import com.special.answer.lottery.TurntableActivity;
import com.special.answer.lottery.manager.LotteryManager;
import com.special.answer.redPacket.BaseRedPacket;
import com.special.answer.redPacket.RedPacketManager;
import com.special.answer.redPacket.upgrade.RedPacketTimer;
import com.special.answer.reward.RewardManager;
import com.special.answer.reward.RewardPointsReporter;
import com.special.answer.reward.callback.RewardCallback;
import com.special.answer.reward.callback.RewardCallback2;
import com.special.answer.report.AnswerEventBuilder;
import com.special.answer.stat.CardStatEvent;
import com.special.answer.stat.ClickEventBuilder;
import com.special.answer.stat.RedPacketStatEvent;
import com.special.answer.stat.RewardDialogStat;
import com.special.answer.stat.ScratchCardStat;
import com.special.answer.util.ScreenUtil;
import com.special.base.application.BaseApplication;
import com.special.base.service.PermanentService;
import com.special.common.config.CommonConfig;
import com.special.common.util.ActivityUtils;
import com.special.common.kit.FeatureConfig;
import com.special.common.kit.LaunchPolicy;
import com.special.app.AppUtils;
import com.special.core.BuildEnv;
import com.special.gamebase.cache.UserInfoCache;
import com.special.gamebase.dispatch.LoginDispatcher;
import com.special.gamebase.dispatch.PermissionHelper;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.net.api.ApiCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerRedPackageResponse;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.user.UserLoginResponse;
import com.special.gamebase.session.UserSessionManager;
import com.special.utils.ClickUtils;
import com.special.utils.DensityUtils;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;
import com.special.utils.ViewScaleUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 答题模块fragment
 */

public class AnswerFragment extends CardTypeHolder implements View.OnClickListener {

    //上报答题成功后的后续动作
    private static final int ACTION_NONE = 0;
    /**
     * Values of nextAction, read in reportAnswer's success handler after AnswerState is updated.
     * SHOW_RESULT opens the correct-answer reward dialog. DOUBLE_REWARD reloads the question with
     * the reward animation. NEXT_QUESTION loads the next question and may show a red packet tip
     * and the newbie task. NONE, or any other value, does nothing extra.
     */
    private static final int ACTION_SHOW_RESULT = 1;
    private static final int ACTION_DOUBLE_REWARD = 2;
    private static final int ACTION_NEXT_QUESTION = 3;

    //答案item
    private List<AnswerBean> answerItems = new ArrayList<>();
    //答题适配器
    private AnswerAdapter answerAdapter;
    //第一个选项的状态
    private String firstOptionState;
    //第二个选项的状态
    private String secondOptionState;
    //问题实体
    private AnswerQustionResponse.AnswerQuestionBean currentQuestion;
    //问题UI
    private RecyclerView questionRecycler;
    //用户余额、提现的UI
    private TitleView titleView;
    //一对子，累计答对UI
    private AnswerHeaderView headerView;
    //选项A实体
    private AnswerBean optionLeft = new AnswerBean();
    //选项B实体
    private AnswerBean optionRight = new AnswerBean();
    //领取奖励后的金币动画
    private LottieAnimationView coinAnimView;
    //无网络显示的View
    public LinearLayout emptyNetLayout;
    //无网络显示View的stub
    public ViewStub noNetworkStub;

    //登录请求失败后的重试次数
    private int loginRetryCount = 0;
    //登录状态
    private int loginState;

    //刮刮卡埋点来源
    private int scratchCardState;
    //刮刮乐view
    private RelativeLayout scratchCardLayout;
    //刮刮乐图片
    private ImageView scratchCardImage;
    /**
     * 是否已经答过题，用于埋点
     */
    private boolean hasAnswered = false;

    /**
     * Main-thread handler, used only by onDailyWithdrawCallback to refresh the daily withdraw view
     * a second time ten minutes later.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 红包雨
     */
    private OpenRedPacketRainView mRedPacketRainView;
    /**
     * 刮刮乐图标的跳动动画
     */
    private ObjectAnimator mBounceAnimator;
    /**
     * Whole answer area. A tap opens the dialog launched with arguments 3 and 2, but only when
     * daily chances remain and at most once every two seconds.
     */
    private ConstraintLayout answerContentLayout;
    /**
     * The icon views below are created in initIconItems only when their letter is configured for a
     * slot, so each use checks them for null.
     */
    private PhysicalExchangeView physicalExchangeView;
    private DailyWithdrawView dailyWithdrawView;
    /**
     * When present, this view also changes how a tap is graded in the answer click handler and
     * which follow-up runs.
     */
    private SevenDayWithdrawTaskView sevenDayWithdrawView;
    /**
     * Used by the view model bus to add items to the header's small barrage view.
     */
    public AnswerHeaderView getHeaderView() {
        return headerView;
    }
    /**
     * 分页加载的根布局
     */
    private RelativeLayout contentLayout;
    //视频红包卡
    private LottieAnimationView cashRedPacketCard;
    //新用户福利任务的stub
    private ViewStub newbieBenefitStub;
    //新用户福利任务
    private LottieAnimationView newbieBenefitView;
    /**
     * Spacing between the two options, sized in initRecycler and attached again by
     * addItemDecoration for each new question.
     */
    private SpaceItemDecoration spaceDecoration;
    /**
     * Holds the question cache and performs the remote request. Its listener, set in
     * onViewCreated, passes each result to showContent.
     */
    private AnswerRequestManager mAnsRequestManager;
    /**
     * Decides the option order in showQuestion from the third checkpoint on.
     */
    private Random mRandom;
    //普通奖励
    private int rewardAmount;
    //双倍奖励
    private int doubleRewardAmount;
    /**
     * Last right count noted by reportAnswer after a plain right answer, kept no higher than the
     * withdraw node.
     */
    private int correctSnapshot;
    //展示下一题时是否播放奖励动画
    private boolean pendingRewardAnimation;
    //奖励动画是否使用多个红包的效果
    private boolean redPackEffect;
    /**
     * Follow-up chosen before reportAnswer runs and read by its success handler. It keeps its last
     * value between reports, so each reporting path sets it first. A plain wrong tap has no report
     * of its own; its report comes later from rewardAnswerCallback, which sets NEXT_QUESTION.
     */
    private int nextAction;
    //是否已经开始了登录流程
    private boolean loginDispatched;

    /**
     * Creates the fragment with no arguments; all state is built in the lifecycle methods.
     */
    public static AnswerFragment newInstance() {
        return new AnswerFragment();
    }

    /**
     * Red packet timers are set up on attach, before onCreate, as lifecycle observers of this
     * fragment; they get homeActivity from the base class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initRedPacket();
    }

    /**
     * 初始化红包计时器
     */
    private void initRedPacket() {
        // Upgrade mode uses one RedPacketTimer. Otherwise BaseRedPacket and HomeTimer both observe
        // the lifecycle, and the new version also starts RedPacketManager first. Observers added
        // here receive this fragment's later lifecycle events.
        if (AnswerConfig.isRedPacketUpgrade()) {
            RedPacketTimer redPacketTimer = new RedPacketTimer(homeActivity);
            getLifecycle().addObserver(redPacketTimer);
        } else {
            if (AnswerConfig.isNewVersion()) {
                RedPacketManager.start();
            }
            BaseRedPacket redPacket = new BaseRedPacket(homeActivity);
            HomeTimer redPacketTimer = new HomeTimer(homeActivity);
            getLifecycle().addObserver(redPacket);
            getLifecycle().addObserver(redPacketTimer);
        }
    }

    /**
     * Coming back to the page retries a failed load by clicking the visible no-network layout,
     * whose listener holds the last failed call. The rain icon reloads its remaining count from
     * prefs and rechecks its visibility. The scratch card bounce restarts, and the guide check
     * runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance().playBgMusic();
        if (emptyNetLayout != null && emptyNetLayout.getVisibility() == View.VISIBLE) {
            emptyNetLayout.performClick();
        }
        if (mRedPacketRainView != null) {
            mRedPacketRainView.setGameTimes(AnswerPrefs.getInstance().getRedPacketTimes());
            updateRedPacketRain();
        }
        if (scratchCardLayout != null) {
            startScratchAnimation();
        }
        checkGuide();
    }

    /**
     * The scratch card bounce stops while paused and is started again by onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A guide of this tab does not stay over the next one.
        if (GuideManager.getInstance().isShowing()) {
            GuideManager.getInstance().dismiss();
        }
        if (scratchCardLayout != null) {
            stopScratchAnimation();
        }
    }

    /**
     * Background music paused here is resumed by playBgMusic in onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        SoundManager.getInstance().pauseBgMusic();
    }

    /**
     * The animator targets the current scratchCardImage. Dropping it makes startScratchAnimation
     * build a new one for the views of a later attach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mBounceAnimator = null;
    }

    /**
     * The LiveData and bus observers and both receivers are registered before any view exists. The
     * request manager and Random are created here because onViewCreated and showQuestion use them.
     * checkDailyDialog reads the launch code before setLaunchCode(false) clears it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelObserver();
        initViewModel();
        registerCloudReceiver();
        registerLoginReceiver();
        mAnsRequestManager = new AnswerRequestManager();
        mRandom = new Random();
        checkDailyDialog();
        BaseApplication.setLaunchCode(false);
    }

    /**
     * The receiver was registered twice, with LocalBroadcastManager and with the application
     * context, so both registrations are removed. The cloud receiver is removed through the
     * activity it was registered on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
        appContext.unregisterReceiver(receiver);
        if (GuideManager.getInstance().isShowing()) {
            GuideManager.getInstance().dismiss();
        }
        unregisterCloudReceiver();
    }

    /**
     * The root is made clickable, so taps on its empty areas are consumed here instead of passing
     * to views below it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer, container, false);
        if (view != null) {
            view.setClickable(true);
        }
        // Only one of the two coin stubs is inflated, chosen by version. A failure is caught and
        // leaves coinAnimView null, which onViewCreated and playCoinAnimation check.
        try {//金币动画，新版使用新样式
            if (AnswerConfig.isNewVersion()) {
                coinAnimView = (LottieAnimationView) ((ViewStub) view.findViewById(R.id.lottie_coin_new)).inflate();
            } else {
                coinAnimView = (LottieAnimationView) ((ViewStub) view.findViewById(R.id.lottie_coin)).inflate();
            }
            coinAnimView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        questionRecycler = view.findViewById(R.id.recycler_question);
        titleView = view.findViewById(R.id.title_view);
        noNetworkStub = view.findViewById(R.id.stub_no_network);
        headerView = view.findViewById(R.id.answer_header_view);
        contentLayout = view.findViewById(R.id.layout_content);
        // The header drives the big barrage view, found in the root layout.
        headerView.setBigBarrageView(view.findViewById(R.id.barrage_big_view));
        answerContentLayout = view.findViewById(R.id.cl_answer_content);
        answerContentLayout.setOnClickListener(this);
        //新用户福利任务
        newbieBenefitStub = view.findViewById(R.id.lottie_ans_task_nb);
        //加载底部的答题任务，转盘，乐视屏等内容
        initIconItems(inflater, view);
        return view;
    }

    /**
     * 加载底部的答题任务，转盘，乐视屏等内容
     *
     * @param inflater
     * @param view
     */
    private void initIconItems(LayoutInflater inflater, View view) {
        // Before activation no icon is built, and all six slots keep the visibility their layout
        // gives them.
        if (!AppUtils.isActivated()) {//没激活
            return;
        }
        // Six config letters map by index onto six containers: letter i decides what slot i holds.
        List<String> items = new ArrayList<>(6);
        items.add(AnswerConfig.getIconType1());
        items.add(AnswerConfig.getIconType2());
        items.add(AnswerConfig.getIconType3());
        items.add(AnswerConfig.getIconType4());
        items.add(AnswerConfig.getIconType5());
        items.add(AnswerConfig.getIconType6());
        List<FrameLayout> containers = new ArrayList<>(6);
        containers.add(view.findViewById(R.id.fl_item_icon_1));
        containers.add(view.findViewById(R.id.fl_item_icon_2));
        containers.add(view.findViewById(R.id.fl_item_icon_3));
        containers.add(view.findViewById(R.id.fl_item_icon_4));
        containers.add(view.findViewById(R.id.fl_item_icon_5));
        containers.add(view.findViewById(R.id.fl_item_icon_6));

        for (int i = 0; i < 6; i++) {
            String itemName = items.get(i);
            FrameLayout container = containers.get(i);
            //第5、6个位置放的不是对应的宽图标时，改为普通宽度
            if (container.getId() == R.id.fl_item_icon_5 && !itemName.equals("e")) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(BaseApplication.getContext(), 70.0F);
                container.setLayoutParams(layoutParams);
            } else if (container.getId() == R.id.fl_item_icon_6 && !itemName.equals("f")) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(BaseApplication.getContext(), 70.0F);
                container.setLayoutParams(layoutParams);
            }
            // Letters a to f become types 0 to 5, and any other letter gives -1, which hides the
            // slot. Example: config b, a, c, d, f, e puts f in slot 5. That slot is narrowed to 70
            // dp, and type 5 builds the seven-day view with the flag false, because the container
            // is not slot 6.
            int type;
            switch (itemName) {
                case "a":
                    type = 0;
                    break;
                case "b":
                    type = 1;
                    break;
                case "c":
                    type = 2;
                    break;
                case "d":
                    type = 3;
                    break;
                case "e":
                    type = 4;
                    break;
                case "f":
                    type = 5;
                    break;
                default:
                    type = -1;
                    break;
            }
            switch (type) {
                // The rain icon starts with zero games until onResume or the user info supplies
                // the real count, and updateRedPacketRain then decides its visibility. When the
                // feature is off, the container is left as the layout set it.
                case 0: //红包雨
                    if (AnswerConfig.isRedPacketRainEnabled()) {
                        container.setVisibility(View.VISIBLE);
                        mRedPacketRainView = new OpenRedPacketRainView(getContext());
                        mRedPacketRainView.setId(R.id.answer_icon_red_package_rain);
                        mRedPacketRainView.setOnClickListener(this);
                        container.addView(mRedPacketRainView);
                        mRedPacketRainView.setGameTimes(0);
                        mRedPacketRainView.playAnimation();
                        updateRedPacketRain();
                    }
                    break;
                //刮刮乐
                case 1:
                    container.setVisibility(View.VISIBLE);
                    View scratchCardView = inflater.inflate(R.layout.item_answer_icon_scratch_card, null);
                    scratchCardLayout = scratchCardView.findViewById(R.id.layout_scratch_card);
                    scratchCardImage = scratchCardView.findViewById(R.id.iv_scratch_card);
                    scratchCardLayout.setOnClickListener(this);
                    container.addView(scratchCardView);
                    if (109 == ClickEventBuilder.getComeFrom()) {
                        scratchCardState = 2;
                    }
                    reportScratchCard((byte) 1);
                    break;
                //视屏红包
                case 2:
                    // The card's show event is reported right after it is added.
                    container.setVisibility(View.VISIBLE);
                    View cashCardView = inflater.inflate(R.layout.item_answer_icon_cash_red_packet_card, null);
                    cashRedPacketCard = cashCardView.findViewById(R.id.cash_red_packet_card);
                    cashRedPacketCard.setOnClickListener(this);
                    container.addView(cashCardView);
                    CardStatEvent.report(1, (byte) 1, 0);
                    break;
                case 3:
                    // Built only when the daily withdraw feature is on; updateDailyWithdraw may
                    // hide it later.
                    if (AnswerConfig.isDailyWithdrawEnabled()) {
                        container.setVisibility(View.VISIBLE);
                        dailyWithdrawView = new DailyWithdrawView(getContext());
                        container.addView(dailyWithdrawView);
                    }
                    break;
                case 4:
                    // The wide variant is used only when the exchange view sits in slot 5.
                    container.setVisibility(View.VISIBLE);
                    if (container.getId() == R.id.fl_item_icon_5) {
                        physicalExchangeView = new PhysicalExchangeView(getContext(), true);
                    } else {
                        physicalExchangeView = new PhysicalExchangeView(getContext(), false);
                    }
                    container.addView(physicalExchangeView);
                    break;
                case 5:
                    // The wide variant is used only when the seven-day view sits in slot 6.
                    container.setVisibility(View.VISIBLE);
                    if (container.getId() == R.id.fl_item_icon_6) {
                        sevenDayWithdrawView = new SevenDayWithdrawTaskView(getContext(), true);
                    } else {
                        sevenDayWithdrawView = new SevenDayWithdrawTaskView(getContext(), false);
                    }
                    container.addView(sevenDayWithdrawView);
                    break;
                default:
                    container.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //是否显示新的福利任务
    private void updateNewbieBenefits(boolean isShow) {
        // A ViewStub inflates only once. On a later show, inflate throws, and the catch sets the
        // stub visible, which a stub passes on to the view it already inflated. Each show also
        // opens NewbieBenefitsDialog with true, while hiding only hides the icon.
        if (newbieBenefitStub == null) {
            return;
        }
        if (!AppUtils.isActivated()) {//没激活
            return;
        }
        if (isShow && AnswerConfig.isNewbieBenefitsEnabled()) {//开启福利任务
            try {
                newbieBenefitView = (LottieAnimationView) newbieBenefitStub.inflate();
                newbieBenefitView.setOnClickListener(v -> onNewbieClick(v));
            } catch (Exception e) {
                newbieBenefitStub.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
            NewbieBenefitsDialog.show(getActivity(), true);
        } else {
            if (newbieBenefitView != null) {
                newbieBenefitView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A tap on the icon opens the same dialog with false, where updateNewbieBenefits passes true.
     */
    private void onNewbieClick(View v) {
        NewbieBenefitsDialog.show(getActivity(), false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adjustTitleScale();
        // Login state 1 only loads the user, and 2 runs the full login followed by the load. Any
        // other value waits for ANSWER_LOGIN_ACTION, which AnswerLoginReceiver acts on only while
        // this field is 0.
        loginState = AnswerPrefs.getInstance().getLoginState();
        if (loginState == 1) {
            loadUserInfo();
        } else if (loginState == 2) {
            loginUser();
        }
        updateTitleVisibility();
        if (coinAnimView != null) {
            // When the coin animation ends, it hides itself and hands over to the title's cash
            // animation.
            coinAnimView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (coinAnimView != null) {
                        coinAnimView.setVisibility(View.GONE);
                    }
                    if (titleView != null) {
                        titleView.playCashAnimation();
                    }
                }
            });
        }
        initRecycler();
        // Question requests report success or failure here, which switches between the content and
        // the no-network layout.
        AnswerRequestManager.Listener requestListener = new AnswerRequestManager.Listener() {
            @Override
            public void onResult(boolean result) {
                showContent(result);
            }
        };
        mAnsRequestManager.setListener(this, requestListener);

        // A tap on the pair area reports click type 4 and opens PairDialog.
        headerView.setPairOnClickInf(new AnswerHeaderView.OnPairClickListener() {
            @Override
            public void onClick() {
                new ClickEventBuilder().setClickType((byte) 4).report();
                new PairDialog(getActivity()).show();
            }
        });

        headerView.setRedCashOnClickInf(new AnswerHeaderView.OnRedCashClickListener() {
            @Override
            public void onClick() {
                new ClickEventBuilder().setClickType((byte) 5).report();
            }
        });

        titleView.setCashTipOnClickInf(new TitleView.OnCashTipClickListener() {
            @Override
            public void onClick() {
                if (homeActivity != null) {
                    new ClickEventBuilder().setClickType((byte) 2).report();
                    homeActivity.switchToTaskTab();
                }
            }
        });
        // dailyWithdrawView exists only if initIconItems built it, which needs activation, the
        // feature flag and letter d in some slot.
        if (dailyWithdrawView != null) {
            dailyWithdrawView.setOnClickInf(new DailyWithdrawView.WithdrawClickListener() {
                @Override
                public void onWithdrawClick() {
                    new AnswerEventBuilder().setAction((byte) 2).report();
                    showDailyDialog(1);
                }
            });
        }
    }

    /**
     * Opens the daily withdraw dialog if the view exists, and a selected reward type starts
     * TurntableActivity with that type. The count is passed through unchanged: 1 from the icon, 2
     * from the old red envelope dialog, 4 after a withdraw callback, or any value from the view
     * model bus.
     */
    public void showDailyDialog(int count) {
        if (dailyWithdrawView != null) {
            dailyWithdrawView.showDialog(getActivity(), count, new WithdrawCallback() {
                @Override
                public void onResult(int types) {
                    TurntableActivity.start(getActivity(), types);
                }
            });
        }
    }

    /**
     * With more set, the view refreshes now and again after 600000 ms, which is ten minutes. The
     * dialog then opens with count 4 whether more is set or not.
     */
    public void onDailyWithdrawCallback(boolean more) {
        if (more) {
            if (handler != null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dailyWithdrawView != null) {
                            dailyWithdrawView.refresh();
                        }
                    }
                }, 600000L);
            }
            if (dailyWithdrawView != null) {
                dailyWithdrawView.refresh();
            }
        }
        showDailyDialog(4);
    }

    /**
     * Stops the small barrage when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView != null && headerView.getSmallBarrageView() != null) {
            headerView.getSmallBarrageView().stop();
        }
    }

    /**
     * A scale of exactly 1.0 needs no change; any other value scales the title view.
     */
    private void adjustTitleScale() {
        if (ScreenUtil.getScale() == 1.0f) {
            return;
        }
        ViewScaleUtil.scale(ScreenUtil.getScale(), titleView);
    }


    /**
     * 首页模式下隐藏标题栏
     */
    private void updateTitleVisibility() {
        // Home mode uses INVISIBLE rather than GONE, so the title keeps its space in the layout.
        if (CardTypeHolder.isHomeMode) {
            if (titleView != null) {
                titleView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showContent(boolean show) {
        // Called from network callbacks, so it returns when the fragment is no longer alive. The
        // no-network stub is inflated on the first failure only, and later calls reuse
        // emptyNetLayout. On success the title comes back only outside home mode; on failure it
        // becomes invisible in either mode. Each visibility is changed only when it differs.
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        if (show) {
            if (emptyNetLayout != null && emptyNetLayout.getVisibility() != View.GONE) {
                emptyNetLayout.setVisibility(View.GONE);
            }
            if (contentLayout.getVisibility() != View.VISIBLE) {
                contentLayout.setVisibility(View.VISIBLE);
            }
            if (titleView.getVisibility() != View.VISIBLE && !CardTypeHolder.isHomeMode) {
                titleView.setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyNetLayout == null) {
                emptyNetLayout = noNetworkStub.inflate().findViewById(R.id.layout_net_empty);
            }
            if (emptyNetLayout.getVisibility() != View.VISIBLE) {
                emptyNetLayout.setVisibility(View.VISIBLE);
            }
            if (contentLayout.getVisibility() != View.GONE) {
                contentLayout.setVisibility(View.GONE);
            }
            if (titleView.getVisibility() != View.INVISIBLE) {
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 初始化答案列表
     */
    private void initRecycler() {
        // Sets up the answer list once per view. The click listener below is where every tap on an
        // option, including the guide's own tap, starts.
        answerAdapter = new AnswerAdapter(getActivity());
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        questionRecycler.setLayoutManager(layout);
        questionRecycler.setAdapter(answerAdapter);
        answerAdapter.setOnAnswerClick(new AnswerAdapter.ClickListener() {
            /**
             * 点击答案反馈
             *
             * @param index
             * @param isCorrect
             * @param questionId
             */
            @Override
            public void onClick(int index, boolean isCorrect, String questionId) {
                // hasAnswered makes every later question report show action 2 instead of 1.
                new ClickEventBuilder().setClickType((byte) 6).report();
                hasAnswered = true;

                // On the first checkpoint a wrong tap does nothing at all: no selection, report or
                // dialog.
                if (AnswerState.getInstance().checkpoint == 1 && !isCorrect) {
                    return;
                }
                // Marks the tapped option.
                setItemSelected(index);
                if (isCorrect) {
                    nextAction = ACTION_SHOW_RESULT;//显示答案正确对话框
                }

                // With a seven-day view, a type 11 question counts as right even when wrong, adds
                // progress only when correct, and goes straight to the next question with no
                // reward dialog. A completed seven-day task also skips the dialog. Example: a
                // wrong tap on type 11 sets handleAsRight true and reports result 0. The success
                // handler then resets the paired count and loads the next question.
                boolean handleAsRight;
                if (sevenDayWithdrawView != null) {
                    if (currentQuestion.queType == 11) {  //提示语不算
                        if (isCorrect) { //数量+1
                            sevenDayWithdrawView.updateProgress(AnswerState.getInstance().rightCount);
                            handleAsRight = isCorrect;
                        } else {
                            handleAsRight = true;
                        }
                        nextAction = ACTION_NEXT_QUESTION;
                    } else {
                        handleAsRight = isCorrect;
                    }
                    if (sevenDayWithdrawView.isCompleted()) { //是否完成任务
                        nextAction = ACTION_NEXT_QUESTION;
                    }
                } else {
                    handleAsRight = isCorrect;
                }

                // A right answer is reported now. A wrong one is reported later from
                // rewardAnswerCallback, after the wrong-answer dialog gives its outcome.
                if (handleAsRight) {
                    currentQuestion.answerStatus = 1;
                    reportAnswer(questionId, isCorrect, false, false);
                    SoundManager.getInstance().playSound(0);
                } else {
                    currentQuestion.answerStatus = -1;
                    showWrongDialog(); //弹出错误答案弹窗
                    SoundManager.getInstance().playSound(1);
                    new ClickEventBuilder().setWrongCheckpoint((short) AnswerState.getInstance().checkpoint).report();
                }
                // In home mode an activated user is sent to HomeActivity after any tap that gets
                // this far. The flags start it in a new task and clear the current one first.
                if (CardTypeHolder.isHomeMode) {
                    if (AppUtils.isActivated()) {
                        // 跳转到首页
                        Intent intent = new Intent(appContext,
                                HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
        // Spacing is 20 dp scaled by the screen scale. For example, 60 px at density 3 times a
        // scale of 0.9 gives 54 px, and the int cast drops any fraction.
        int spacingInPixels =
                (int) (ScreenUtil.getScale() * DensityUtils.dp2px(BaseApplication.getContext(), 20.0F));
        spaceDecoration = new SpaceItemDecoration(spacingInPixels);
        // Runs here because initGuideDialog posts its work on questionRecycler, which must already
        // be bound.
        initGuideDialog();
    }


    /**
     * Adds the spacing above every option except adapter position 0, so two options get one gap
     * between them.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // 除第一项外，每项顶部留出间距
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }

    /**
     * 检查权限弹窗
     */
    private void checkPermissionDialog() {
        // Without activation, or in the new version, the first-launch flag is set and no dialog
        // appears. Otherwise PermissionDialog shows each time this runs while the flag is false;
        // this method does not set the flag on that path.
        if (!AppUtils.isActivated()) {//没激活
            AnswerPrefs.getInstance().setFirstLaunchDone(true);
            return;
        }
        if (AnswerConfig.isNewVersion()) {
            AnswerPrefs.getInstance().setFirstLaunchDone(true);
            return;
        }
        if (!AnswerPrefs.getInstance().isFirstLaunchDone() && (getActivity() != null)) {
            new PermissionDialog(getActivity()).show();
        }
    }

    private void showRedPacketResult(AnswerReportResponse.OtherBean others, AnswerReportResponse.SendRedPacketBean sendRedPacketBean) {
        // The old version always uses RedEnvelopeDialog and returns before the interstitial check.
        // The report has just stored the server checkpoint, and checkpoint - 1 is taken as the
        // question just answered. Question 1 gets CorrectAnswerDialog; any later question gets
        // AnswerRewardDialog with the extra awards from others, or zeros when others is null.
        if (!AnswerConfig.isNewVersion()) {
            showRedPacketDialog(sendRedPacketBean);
            return;
        }
        if ((AnswerState.getInstance().checkpoint - 1) == 1) {
            if (getActivity() != null) {
                CorrectAnswerDialog correctAnswerDialog = new CorrectAnswerDialog(getActivity());
                correctAnswerDialog.show(rewardAmount, () -> onAnswerRight());
            }
        } else {
            int award2;
            int award3;
            int eventType;
            if (others != null) {
                award2 = others.award2;
                award3 = others.award3;
                eventType = others.event_type;
            } else {
                eventType = 0;
                award2 = 0;
                award3 = 0;
            }
            showAnswerRewardDialog(award2, award3, eventType, sendRedPacketBean);
        }

        AdLogger.debug("AnswerFragment", " ====================== 回答正确 ====================== ");
        checkInterstitialAd(true);
    }

    /**
     * Runs when CorrectAnswerDialog closes. The flag makes the next showQuestion play the coin
     * animation once.
     */
    private void onAnswerRight() {
        pendingRewardAnimation = true;
        refreshQuestionDisplay(); //加载下一题
        showWithdrawGuide();
    }

    /**
     * 判断是否满足条件展示插屏广告
     *
     */
    private void checkInterstitialAd(boolean afterCorrectAnswer) {

        if (!AppUtils.isActivated()) {//没激活
            AdLogger.debug("AnswerFragment", " ====================== 未激活 不执行答题插全屏逻辑 ====================== ");
            return;
        }

        if (!AnswerConfig.isInsertAdEnabled()) {
            AdLogger.debug("AnswerFragment", " ====================== 弹出新插屏弹窗逻辑云控关闭 ====================== ");
            return;
        }

        String slotId = AdConfig.getSlotId();
        int point;
        // After a correct answer the report has already stored the new checkpoint, so 1 is
        // subtracted. After a wrong answer the report has not run yet, so the current checkpoint
        // is used.
        if (afterCorrectAnswer) {
            point = AnswerState.getInstance().checkpoint - 1;
        } else {
            point = AnswerState.getInstance().checkpoint;
        }

        AdLogger.debug("AnswerFragment", String.format("======================  当前第%s题 ======================", point));
        // Point 5 only preloads, and a point equal to the stored ad checkpoint is skipped. Above
        // 5, points ending in 3 or 7 qualify: 13, 17 and 23 do, while 3 and 20 do not. A
        // qualifying point shows a cached ad, or only preloads when nothing is cached.
        if (point == 5) {
            AdLogger.debug("AnswerFragment", "====================== 预加载新插屏弹窗====================== ");
            InsertAdManager.getInstance().preload(getActivity(), slotId, null);
        } else if (point == AnswerPrefs.getInstance().getAdCheckpoint()) {
            // 该题已展示过插屏广告
            AdLogger.debug("AnswerFragment", "======================  当前题目已展示了插屏广告，不在展示 ======================");
        } else if (point > 5 && (String.valueOf(point).endsWith("3") || String.valueOf(point).endsWith("7"))) {
            AdLogger.debug("AnswerFragment", "======================  符合规则准备弹出新插屏弹窗======================  ");

            final int finalPoint = point;
            if (!InsertAdManager.getInstance().hasCache(slotId)) {
                AdLogger.debug("AnswerFragment", "====================== 没有缓存，预加载新插屏弹窗====================== ");
                InsertAdManager.getInstance().preload(getActivity(), slotId, null);
            } else {
                AdLogger.debug("AnswerFragment", "====================== 有缓存，准备弹出新插屏弹窗====================== ");
                InsertAdManager.getInstance().load(getActivity(), slotId, new AdLoadListener() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        AdLogger.debug("AnswerFragment", "====================== 新插屏请求失败， 原因：" + errCode + " msssage:" + errMsg);
                    }

                    @Override
                    public void onLoaded(AdItem adItem) {
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            return;
                        }

                        // The point is stored only once an ad has loaded, so the same point does
                        // not show a second ad.
                        AnswerPrefs.getInstance().setAdCheckpoint(finalPoint);
                        InsertAdManager.getInstance().show(getActivity(), adItem, new InsertAdCallback());
                    }
                });
            }
        }
    }

    /**
     * 显示答对弹窗答案，有金币和红包等
     *
     */
    private void showAnswerRewardDialog(int award2, int award3, int eventType, AnswerReportResponse.SendRedPacketBean sendRedPacketBean) {
        if (getActivity() == null) {
            return;
        }
        // Given the answered checkpoint. Closing and the non-ad confirm load the next question
        // with the reward animation. Closing and both results also try the progress dialog and the
        // red packet tip.
        new AnswerRewardDialog(getActivity()).show(eventType, rewardAmount, award2, award3, AnswerState.getInstance().checkpoint - 1, new RewardCallback2() {
            @Override
            public void onClosed() {
                // 关闭弹框，展示下一道题
                pendingRewardAnimation = true;
                refreshQuestionDisplay(); //加载下一题
                showWithdrawGuide();
                showNextDialog(); //显示下一题对话框
                showRedPacketTip(sendRedPacketBean); //显示红包提示
            }

            @Override
            public void onResult(boolean isTrue) {
                showWithdrawGuide();
                if (isTrue) {
                    // A true result clears nextAction and reports the plain award plus the last
                    // doubled award to RewardPointsReporter. It uses the multi-packet coin effect
                    // and refreshes the cash UI; a false result plays the single effect.
                    nextAction = ACTION_NONE;
                    new ClickEventBuilder().setBalance(AnswerState.getInstance().balance + "").report();
                    // 刷新相关数据，再加载题目
                    pendingRewardAnimation = true;
                    redPackEffect = true;
                    RewardPointsReporter.report(rewardAmount + doubleRewardAmount);
                    refreshQuestionDisplay();
                    refreshCashUi();
                } else {
                    // 关闭弹窗，展示下一道题
                    pendingRewardAnimation = true;
                    redPackEffect = false;
                    refreshQuestionDisplay();
                }
                showNextDialog();
                showRedPacketTip(sendRedPacketBean);
            }

            @Override
            public void onSkipped() {
            }
        }, new AnswerRewardDialog.ConfirmCallback() {
            @Override
            public void onConfirm(boolean isAdConfirm) {
                showWithdrawGuide();
                // Confirming through the ad reports the same question again with doubledAward set.
                // The success handler then stores the returned award as the extra amount and
                // reloads the question.
                if (isAdConfirm) {
                    // 领取双倍奖励
                    nextAction = ACTION_DOUBLE_REWARD;
                    // Without a current question nothing is reported, and neither the progress
                    // dialog nor the tip is shown.
                    if (currentQuestion == null) {
                        return;
                    }
                    reportAnswer(currentQuestion.questionId, true, false, true);
                } else {
                    // 展示下一道题
                    pendingRewardAnimation = true;
                    refreshQuestionDisplay();
                }
                showNextDialog();
                showRedPacketTip(sendRedPacketBean);
            }
        });
    }

    private void showRedPacketDialog(AnswerReportResponse.SendRedPacketBean sendRedPacketBean) {
        if (getActivity() == null) {
            return;
        }
        // Old-version dialog, fed with the plain award, the paired count and the answered
        // checkpoint. Its extra click listener opens the daily withdraw dialog with count 2.
        new RedEnvelopeDialog(getActivity()).show(rewardAmount, AnswerState.getInstance().pairedCount
                , AnswerState.getInstance().checkpoint - 1, new RewardCallback2() {
                    @Override
                    public void onClosed() {
                        // 展示下一道题
                        pendingRewardAnimation = true;
                        refreshQuestionDisplay();
                        showWithdrawGuide();
                        showRedPacketTip(sendRedPacketBean);
                    }

                    @Override
                    public void onResult(boolean isTrue) {
                        showWithdrawGuide();
                        // Same double-claim path as the new dialog: the question is reported again
                        // with doubledAward set, and nextAction reloads the question afterwards.
                        if (isTrue) {
                            // 领取2倍奖励
                            nextAction = ACTION_DOUBLE_REWARD;
                            // Without a current question the method returns before the tip is
                            // shown.
                            if (currentQuestion == null) {
                                return;
                            }
                            reportAnswer(currentQuestion.questionId, true, false, true);
                        } else {
                            // 展示下一道题
                            pendingRewardAnimation = true;
                            refreshQuestionDisplay();
                        }
                        showRedPacketTip(sendRedPacketBean);
                    }

                    @Override
                    public void onSkipped() {
                    }

                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDailyDialog(2);
                    }
                });
    }

    //答错弹窗的回调，看完视频后上报答题
    private final RewardCallback2 rewardAnswerCallback = new RewardCallback2() {
        // Shared by both wrong-answer dialogs. Closing reports the question as wrong through the
        // ad path (isAd set), and the success handler then loads the next question because
        // nextAction is NEXT_QUESTION.
        @Override
        public void onClosed() {
            nextAction = ACTION_NEXT_QUESTION;
            if (currentQuestion == null) {
                Logger.warn("answer", "mCurQuestion is null onVideoAdClose");
                return;
            }
            reportAnswer(currentQuestion.questionId, false, true, false);
        }

        @Override
        public void onResult(boolean isTrue) {
            // A true result keeps the same question: both options are unselected so the user can
            // tap again, and nothing is reported. A false result resets the paired count locally
            // and reports the wrong answer the same way onClosed does.
            if (isTrue) {
                setItemUnselected(0);
                setItemUnselected(1);
            } else {
                AnswerState.getInstance().pairedCount = 0;
                nextAction = ACTION_NEXT_QUESTION;
                if (currentQuestion == null) {
                    Logger.warn("answer", "mCurQuestion is null onVideoAdClose");
                    return;
                }
                reportAnswer(currentQuestion.questionId, false, true, false);
            }
        }

        @Override
        public void onSkipped() {
        }
    };

    private void showWrongDialog() { //弹出错误答案弹窗
        // The dialog shows how many right answers remain before the next withdraw node, floored at
        // 0. Node 30 with 27 right gives 3, and with 31 right gives 0. The dialog class follows
        // the version, and the interstitial check then uses the unanswered checkpoint.
        int requestPoint = AnswerState.getInstance().nextWithdrawNode - AnswerState.getInstance().rightCount;
        requestPoint = requestPoint < 0 ? 0 : requestPoint;
        if (getActivity() == null) {
            return;
        }
        if (AnswerConfig.isNewVersion()) {//新版答案设计
            WrongAnswerDialog wrongAnswerDialog = new WrongAnswerDialog(getActivity());
            wrongAnswerDialog.show(requestPoint, rewardAnswerCallback);
        } else {
            BaseAnswerDialog baseAnswerDialog = new BaseAnswerDialog(getActivity());
            baseAnswerDialog.show(requestPoint, rewardAnswerCallback);
        }

        AdLogger.debug("AnswerFragment", " ====================== 回答错误 ====================== ");
        checkInterstitialAd(false);
    }

    /**
     * 播放金币掉落动画
     */
    private void playCoinAnimation(boolean redPackEffect) {
        // No coin animation plays in home mode. The json is set only when the view has no image
        // assets folder; if a folder is set, the view plays its own animation and redPackEffect
        // does not change it. Errors are caught, and the listener from onViewCreated hides the
        // view when the animation ends.
        if (CardTypeHolder.isHomeMode) {
            return;
        }
        try {
            if (null != coinAnimView) {
                coinAnimView.setVisibility(View.VISIBLE);
                if (coinAnimView.getImageAssetsFolder() == null) {
                    if (redPackEffect) {
                        coinAnimView.setAnimation("lottie_more_red_pkg.json");
                    } else {
                        coinAnimView.setAnimation("lottie_one_red_pkg.json");
                    }
                }
                coinAnimView.playAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新首页信息提示UI
     */
    public void refreshCashUi() {
        if (titleView == null) {
            return;
        }
        // Pushes balance and next withdraw amount to the title. cashReady then follows them:
        // balance 300 with a next amount of 500 gives false, and 500 or more gives true. In this
        // code the lottery flag is only ever set to true, and every call saves the counters to
        // prefs.
        titleView.setCashData(AnswerState.getInstance().balance,
                AnswerState.getInstance().nextWithdrawAmount, true);
        // Tab 1's red dot (HomeActivity) follows the cash too: ready once it reaches the next withdraw.
        AnswerState.getInstance().cashReady = AnswerState.getInstance().balance
                >= AnswerState.getInstance().nextWithdrawAmount;
        // Posted: this also runs while the bus delivers "refreshCashUi", and a message sent during
        // a delivery would take its place for the observers still to come.
        titleView.post(new Runnable() {
            @Override
            public void run() {
                if (homeActivity != null) {
                    AnswerViewModel model = AnswerViewModel.obtain(homeActivity);
                    model.dispatch(model.buildParams("refreshRed"));
                }
            }
        });
        if (LotteryManager.getInstance().isEnabled()) {
            titleView.setLotteryShown(true);
            AnswerPrefs.getInstance().setLotteryFlag(true);
        } else {
            titleView.setLotteryShown(false);
        }
        //更新本地缓存
        saveUserCache();
    }

    /**
     * Called from the view model bus with the two counts for the exchange view.
     */
    public void refreshPhysicalExchange(int pendingNum, int hasCount) {
        if (physicalExchangeView != null) {
            physicalExchangeView.setValues(pendingNum, hasCount);
        }
    }

    private void updateDailyWithdraw() {
        // Hides the daily withdraw view when the app is not activated, when the feature is off, or
        // when today's answers reach a positive limit. A limit of 10 hides it at 10 answers, and a
        // limit of 0 never hides it by count. Otherwise show event 1 is reported on every call.
        if (dailyWithdrawView == null) {
            return;
        }
        if (!AppUtils.isActivated()) {//没激活
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }
        if (!AnswerConfig.isDailyWithdrawEnabled()) {
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }
        int rightNum = AnswerConfig.getDailyWithdrawLimit();
        if (rightNum > 0 && AnswerState.getInstance().answerCount >= rightNum) {
            dailyWithdrawView.setVisibility(View.GONE);
            return;
        }
        new AnswerEventBuilder().setAction((byte) 1).report();
    }

    public void refreshHeaderView() {

        // Copies checkpoint, right and paired counts and the withdraw progress from AnswerState
        // into the header. The daily withdraw view is refreshed only while it is still visible
        // after updateDailyWithdraw.
        if (headerView != null) {
            headerView.setQuestionTotalNum(AnswerState.getInstance().checkpoint);
            headerView.setQuestionRightNum(AnswerState.getInstance().rightCount);
            headerView.setQuestionPairdNum(AnswerState.getInstance().pairedCount);
            headerView.setNumbers(AnswerState.getInstance().rightCount, AnswerState.getInstance().nextWithdrawNode);
        }
        updateDailyWithdraw();
        if (dailyWithdrawView != null && dailyWithdrawView.getVisibility() == View.VISIBLE) {
            dailyWithdrawView.refresh();
        }
    }

    private void refreshQuestionDisplay() {
        // answerItems is cleared on both paths because showQuestion loads a question only while
        // the list is empty. A cached question shows at once; otherwise the remote request runs
        // and the list stays empty until it answers.
        if (!mAnsRequestManager.hasCache()) {
            answerItems.clear();
            requestNextQuestionRemote();
            return;
        }
        answerItems.clear();
        showQuestion();
    }

    public void clearAndRequestQuestion() {
        // Unlike refreshQuestionDisplay, this drops the cache and requests remotely even when a
        // question is cached.
        answerItems.clear();
        if (mAnsRequestManager != null) {
            mAnsRequestManager.clearCache();
        }
        requestNextQuestionRemote();

    }

    private void setItemSelected(int index) {
        if (answerAdapter == null) {
            return;
        }
        // Index 0 tracks firstOptionState and any other index secondOptionState. Repeating the current
        // state returns early, so the item is not redrawn.
        if (index == 0) {
            if ("selected".equals(firstOptionState))
                return;
            firstOptionState = "selected";
        } else {
            if ("selected".equals(secondOptionState))
                return;
            secondOptionState = "selected";
        }
        // An index past the adapter size still records the state but redraws nothing. The redraw
        // is a partial update carrying the payload selected.
        if (index < answerAdapter.getItemCount()) {
            answerAdapter.notifyItemChanged(index, "selected");
        }
    }

    /**
     * Mirror of setItemSelected with the payload unSelected. After each report both options are
     * cleared this way.
     */
    private void setItemUnselected(int index) {
        if (answerAdapter == null) {
            return;
        }
        if (index == 0) {
            if ("unSelected".equals(firstOptionState)) {
                return;
            }
            firstOptionState = "unSelected";
        } else {
            if ("unSelected".equals(secondOptionState)) {
                return;
            }
            secondOptionState = "unSelected";
        }
        if (index < answerAdapter.getItemCount()) {
            answerAdapter.notifyItemChanged(index, "unSelected");
        }
    }

    private void addItemDecoration() {
        // All decorations are removed, last index first so the remaining indexes stay valid,
        // before the single spacing decoration is added. Without the removal, adding it for every
        // question would stack its offset.
        for (int i = questionRecycler.getItemDecorationCount() - 1; i >= 0; i--) {
            questionRecycler.removeItemDecorationAt(i);
        }
        questionRecycler.addItemDecoration(spaceDecoration);
    }

    /**
     * Schedules the list's layout animation to play on its next layout.
     */
    private void scheduleItemAnimation() {
        questionRecycler.scheduleLayoutAnimation();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The scratch card sets its stat source to 1 before the click event (2) is reported.
        if (id == R.id.layout_scratch_card) {
            //点击刮刮卡
            scratchCardState = 1;
            DialogLauncher.getInstance().launch(getActivity(), 99, 1, DialogLauncher.GAME_SCRATCH);
            reportScratchCard((byte) 2);
        } else if (id == R.id.cl_answer_content) {
            // The answer area opens its dialog only past a 2-second tap interval and only while
            // daily chances remain.
            if (!ClickUtils.checkClickInterval(v, 2000L)) {
                return;
            }
            if (AnswerPrefs.getInstance().getDailyChance() > 0) {
                DialogLauncher.getInstance().launch(getActivity(), 3, 2, 0);
            }
        } else if (id == R.id.cash_red_packet_card) { //视频红包
            DialogLauncher.getInstance().launch(getActivity(), 99, 1, DialogLauncher.GAME_CASH_CARD);
            CardStatEvent.report(1, (byte) 2, 0);
        } else if (id == R.id.answer_icon_red_package_rain) {  //红包雨
            // The rain icon always reports its click. It reports the start event and launches the
            // game only while rains remain.
            if (!ClickUtils.checkClickInterval(v, 1000L)) {
                return;
            }
            new RedPacketStatEvent().setAction((byte) 2).setSource((byte) 1).report();
            if (AnswerPrefs.getInstance().getRedPacketTimes() > 0) {
                new RedPacketStatEvent().setAction((byte) 3).setSource((byte) 1).report();
                DialogLauncher.getInstance().launch(getActivity(), 99, 1, DialogLauncher.GAME_RAIN);
            }
        }
    }


    /**
     * The request manager's listener reports the outcome to showContent.
     */
    private void requestNextQuestionRemote() {
        mAnsRequestManager.requestNext();
    }

    public void showQuestion() {
        // Does nothing while answerItems still holds a question, so only a cleared list loads the
        // next one. The question needs a non-empty answer and exactly two options; otherwise
        // nothing is shown and the list stays empty.
        if (answerItems.isEmpty()) {
            currentQuestion = mAnsRequestManager.getQuestion(); //获取当前下一道题的内容
            if (currentQuestion == null) {
                return;
            }
            List<String> optionsBeanList = currentQuestion.optionsBeanList;
            if (TextUtils.isEmpty(currentQuestion.answer)) {
                Logger.info("answer", "requestAnswerCallback answer is null");
                return;
            }

            if (null != optionsBeanList) {
                final int size = optionsBeanList.size();
                if (size == 2) {
                    // The same two AnswerBean objects are reset and reused for every question.
                    optionLeft.reset();
                    optionRight.reset();
                    //前两题选项顺序固定，之后70%概率保持原顺序
                    int randomValue = (AnswerState.getInstance().checkpoint != 1
                            && AnswerState.getInstance().checkpoint != 2) ? mRandom.nextInt(100) : 0;
                    // Checkpoints 1 and 2 force 0, which keeps the order. Later, nextInt(100)
                    // gives 0 to 99: values 0 to 69 keep the order and 70 to 99 swap it, so 85
                    // puts the second option on the left.
                    if (randomValue < 70) {
                        optionLeft.option = optionsBeanList.get(0);
                        answerItems.add(optionLeft);
                        optionRight.option = optionsBeanList.get(1);
                        answerItems.add(optionRight);
                    } else {
                        optionLeft.option = optionsBeanList.get(1);
                        answerItems.add(optionLeft);
                        optionRight.option = optionsBeanList.get(0);
                        answerItems.add(optionRight);
                    }

                    addItemDecoration();
                    answerAdapter.setData(answerItems, currentQuestion.answer, currentQuestion);
                    scheduleItemAnimation();
                    // Types 1 and 11 show a text title and type 2 an image title; other types
                    // leave the previous title in place.
                    if (currentQuestion.queType == 1
                            || currentQuestion.queType == 11) {
                        headerView.setTitle(currentQuestion.question);
                    } else if (currentQuestion.queType == 2) {
                        headerView.setImageTitle(currentQuestion.question);
                    }
                    refreshHeaderView();
                    checkGuide();//引导动画
                    // pendingRewardAnimation and redPackEffect are consumed here once, so the reward
                    // animation plays only for the first question loaded after a reward.
                    if (pendingRewardAnimation) {
                        playCoinAnimation(redPackEffect);
                        headerView.playRewardAnimation();
                        SoundManager.getInstance().playSound(2);//得到奖励音效
                        pendingRewardAnimation = false;
                        redPackEffect = false;
                    }
                    // The show event is action 1 until the first tap in this fragment and 2 after
                    // it.
                    int action = hasAnswered ? 2 : 1;
                    new ClickEventBuilder()
                            .setAction((byte) action)
                            .setCheckpoint(AnswerState.getInstance().checkpoint)
                            .setRightCount(AnswerState.getInstance().rightCount)
                            .setPairedCount(AnswerState.getInstance().pairedCount)
                            .report();
                }
            }
        }
    }


    /**
     * 弹出提现引导
     */
    private void showWithdrawGuide() {
        // The cash dialog shows at most twice, counted in prefs: a count of 0 or 1 shows it and
        // adds one. Cancelling switches to the task tab and dismisses that tab's guide when a
        // WithdrawFragment is current. It also sets the count to 2, so the dialog does not show
        // again.
        if (AppUtils.isActivated() && AnswerPrefs.getInstance().getPopupCount() < 2
                && WithdrawFragment.isGuideAvailable() && getActivity() != null) {
            AnswerPrefs.getInstance().setPopupCount(AnswerPrefs.getInstance().getPopupCount() + 1);
            AnswerPrefs.getInstance().setNeedRefresh(true);
            new CashDialog(getActivity()).show(WithdrawFragment.formatMoney(AnswerState.getInstance().balance),
                    new RewardCallback() {
                        @Override
                        public void onCancel() {
                            if (getActivity() instanceof HomeActivity) {
                                HomeActivity homeActivity = (HomeActivity) getActivity();
                                if (homeActivity != null) {
                                    homeActivity.switchToTaskTab();
                                    Fragment currentFragment = homeActivity.getCurrentFragment();
                                    if (currentFragment instanceof WithdrawFragment) {
                                        ((WithdrawFragment) currentFragment).dismissGuide();
                                    }
                                }
                            }
                            AnswerPrefs.getInstance().setPopupCount(2);
                        }

                        @Override
                        public void onConfirm() {
                        }
                    });
        }
    }

    // 用户登录，失败时重试
    private void loginUser() {
        // Logs in through UserSessionManager. On success it stores the token and uid and then
        // loads the user.
        UserSessionManager.getInstance().login(new NetCallback<UserLoginResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                Logger.debug("AnswerFragment", " 用户登录请求失败 |  " + errorCode + "  |  " + errorMsg + "  mLoginRetryCount: " + loginRetryCount);
                // Error 4001002 clears the cached user and retries at most twice: the count goes
                // from 0 to 1, then 1 to 2, and at 2 the no-network layout appears. A click on
                // that layout retries without resetting the count. Any other error shows the
                // layout at once.
                if (errorCode == 4001002) {
                    UserInfoCache.clear();
                    // 重试登录，最多2次
                    if (loginRetryCount < 2) {
                        loginRetryCount++;
                        loginUser();
                    } else {
                        showContent(false);
                        emptyNetLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loginUser();
                            }
                        });
                    }
                } else {
                    showContent(false);
                    emptyNetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loginUser();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(UserLoginResponse response) {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                // The retry count resets only on a non-null reply. A null reply retries at once
                // without counting.
                if (response != null) {
                    Logger.debug("AnswerFragment", " 用户登录请求成功，uid:" + response.getUid());
                    loginRetryCount = 0;
                    LoginManager.getInstance().setToken(response.getToken());
                    LoginManager.getInstance().setUid(response.getUid());
                    loadUserInfo();
                } else {
                    loginUser();
                }
            }
        });
    }

    private void loadUserInfo() {
        UserSessionManager.getInstance().load(new UserSessionManager.OnSessionCallback() {
            @Override
            public void onSuccess() {
                // The user is known now: a later start only loads it.
                AnswerPrefs.getInstance().setLoginState(1);
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }

                // The question request starts first. refreshUserInfo then copies the cached user
                // into AnswerState before the user is published and before handleComeFrom may open
                // dialogs.
                requestNextQuestionRemote();

                refreshUserInfo();

                AnswerLiveData.userInfo.setValue(UserInfoCache.get());

                handleComeFrom();
                if (headerView != null) {
                    headerView.refreshData();
                }
                if (physicalExchangeView != null) {
                    physicalExchangeView.refresh();
                }
                // 刷新7日提现任务
                refreshSevenDayView();

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                // Both failure branches show the no-network layout with a retry of this load; only
                // codes other than 50010 add a toast.
                if (errorCode == 50010) {
                    showContent(false);
                    emptyNetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUserInfo();// 加载用户信息
                        }
                    });
                } else {
                    showContent(false);
                    emptyNetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadUserInfo();// 加载用户信息
                        }
                    });
                    if (appContext != null) {
                        Toast.makeText(appContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * 上报答题选中某一个选项的数据, 根据返回结果更新UI
     */
    private void reportAnswer(final String questionId, final boolean isCorrect, final boolean isAd, final boolean doubledAward) {
        // The flags go to the server as strings 1 or 0. currentQuestion must be set, since its
        // type is sent with the report.
        String resultTick = isCorrect ? "1" : "0";
        String adTick = isAd ? "1" : "0";
        String pTick = doubledAward ? "1" : "0";
        GameApi.getInstance().answerReport(questionId, resultTick, adTick, pTick, currentQuestion.queType, new NetCallback<AnswerReportResponse>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.info("AnswerFragment", "获取 上报答题失败 errorCode：" + errorCode);
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                // Code 50010 waits for a tap on the no-network layout to send the same report
                // again. Other errors toast the server message and reset both options so the user
                // can answer again.
                if (errorCode == 50010) {
                    showContent(false);
                    emptyNetLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reportAnswer(questionId, isCorrect, isAd, doubledAward);
                        }
                    });
                } else {
                    ToastUtils.show(appContext, errorMsg);

                    if (answerItems != null && answerItems.size() == 2) {
                        optionLeft.resetState();
                        optionRight.resetState();
                        answerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onSuccess(AnswerReportResponse response) {
                if (!ActivityUtils.isAlive(AnswerFragment.this)) {
                    return;
                }
                if (response != null && response.dataBean != null) {
                    showContent(true);
                    // A wrong result only takes the server checkpoint, raised to at least 1, and
                    // clears the paired count.
                    if ("0".equals(resultTick)) { //答案错误
                        AnswerState.getInstance().checkpoint = response.dataBean.checkpoint;
                        if (AnswerState.getInstance().checkpoint <= 0) {
                            AnswerState.getInstance().checkpoint = 1;
                        }
                        AnswerState.getInstance().pairedCount = 0;
                    } else if ("1".equals(pTick)) { //查看广告结果双倍
                        // A doubled claim adds its award to the balance, so 1000 plus 50 gives
                        // 1050, and updates the next withdraw amount. Counters and checkpoint stay
                        // as they are, and a negative award leaves the balance unchanged.
                        doubleRewardAmount = response.dataBean.award;
                        if (doubleRewardAmount >= 0) {
                            AnswerState.getInstance().balance = AnswerState.getInstance().balance + doubleRewardAmount;
                            new ClickEventBuilder().setBalance(AnswerState.getInstance().balance + "").report();
                        }
                        AnswerState.getInstance().nextWithdrawAmount = response.dataBean.next_withdraw_amount;
                    } else { //回答正确普通
                        // A plain right answer adds its award the same way and then copies all
                        // counters from the reply.
                        rewardAmount = response.dataBean.award;
                        if (rewardAmount >= 0) {
                            AnswerState.getInstance().balance = AnswerState.getInstance().balance + rewardAmount;
                            new ClickEventBuilder().setBalance(AnswerState.getInstance().balance + "").report();
                        }
                        // When the reply moves the withdraw node forward, the header first shows
                        // one more than the stored right count against the old node.
                        if ("1".equals(resultTick) && response.dataBean.next_withdraw_node > AnswerState.getInstance().nextWithdrawNode) {
                            headerView.setNumbers(AnswerState.getInstance().rightCount + 1, AnswerState.getInstance().nextWithdrawNode);
                        }
                        // A local today count above the server's, such as 12 against 1, shows a
                        // toast saying the daily withdraw task resets at midnight.
                        if (AnswerState.getInstance().answerCount > response.dataBean.today_correct_count) {
                            ToastUtils.show(appContext, "每日提现任务0点刷新哦，明天抓紧完成吧");
                        }

                        AnswerState.getInstance().pairedCount = response.dataBean.cont_correct;
                        AnswerState.getInstance().nextWithdrawNode = response.dataBean.next_withdraw_node; //提现总节点
                        AnswerState.getInstance().nextWithdrawAmount = response.dataBean.next_withdraw_amount;
                        AnswerState.getInstance().answerCount = response.dataBean.today_correct_count;
                        AnswerState.getInstance().checkpoint = response.dataBean.checkpoint;
                        if (AnswerState.getInstance().checkpoint <= 0) {
                            AnswerState.getInstance().checkpoint = 1;
                        }
                        AnswerState.getInstance().rightCount = response.dataBean.correct_count;
                        // correctSnapshot is clamped to the new node when it already exceeds it,
                        // and otherwise follows rightCount. A snapshot of 12 with node 10 becomes
                        // 10; a snapshot of 4 with node 10 and 5 right becomes 5.
                        if (correctSnapshot > AnswerState.getInstance().nextWithdrawNode) {
                            correctSnapshot = AnswerState.getInstance().nextWithdrawNode;
                        } else {
                            correctSnapshot = AnswerState.getInstance().rightCount;
                        }
                    }
                    // The follow-up runs only after AnswerState has been updated, so the dialogs
                    // and header read the new counters.
                    switch (nextAction) {
                        case ACTION_SHOW_RESULT:
                            if (response != null && response.dataBean != null) {
                                showRedPacketResult(response.dataBean.others, response.dataBean.send_red_envelopes);
                            }
                            break;
                        case ACTION_DOUBLE_REWARD:
                            pendingRewardAnimation = true;
                            RewardPointsReporter.report(rewardAmount + doubleRewardAmount);
                            refreshQuestionDisplay();
                            break;
                        case ACTION_NEXT_QUESTION:
                            refreshQuestionDisplay();
                            if (response != null && response.dataBean != null) {
                                showRedPacketTip(response.dataBean.send_red_envelopes);
                            }

                            if (AnswerConfig.isNewVersion()) {
                                checkNewbieTask();
                            }
                            break;
                        default:
                            break;
                    }
                    // Whatever the action, both options are cleared, the cash UI and side views
                    // are refreshed, and the new checkpoint is recorded.
                    setItemUnselected(0);
                    setItemUnselected(1);
                    refreshCashUi(); //更新金币数量
                    if (physicalExchangeView != null ) {
                        physicalExchangeView.refresh();
                    }
                    //刷新7日提现任务条目
                    refreshSevenDayView();
                    RewardManager.record(RewardManager.rewardKey, AnswerState.getInstance().checkpoint);
                    PermanentService.update(1, 2);
                    return;
                }
                // A reply without data is handled like a network failure: a tap on the no-network
                // layout sends the same report again.
                Logger.debug("AnswerFragment", " 上报答题成功 返回为null");
                showContent(false);
                emptyNetLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportAnswer(questionId, isCorrect, isAd, doubledAward);
                    }
                });
            }
        });
    }


    /**
     * 展示红包奖励提示
     *
     */
    private void showRedPacketTip(AnswerReportResponse.SendRedPacketBean sendRedPacketBean) {
        // Nothing shows for a null packet or for one marked complete with is_complete 1.
        if (sendRedPacketBean == null) {
            return;
        }
        //已完成则不展示
        if (sendRedPacketBean.is_complete == 1) {
            return;
        }
        new RedPacketDialogHelper().show(getActivity(),sendRedPacketBean.money,sendRedPacketBean.event_type);
    }

    //新人任务红包
    private void checkNewbieTask() {
        // The newbie reward flow shows right after the configured question, that is, when
        // checkpoint - 1 equals the configured value. For example, a setting of 10 matches a
        // stored checkpoint of 11.
        if (!AppUtils.isActivated()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!AnswerConfig.isNewbieTaskEnabled()) {
            return;
        }
        int checkpoint = AnswerConfig.getNewbieTaskCheckpoint();
        if ((AnswerState.getInstance().checkpoint - 1) == checkpoint) {
            new RewardFlowHelper().show(getActivity(),(shown,amount)->onRandomPacketResult(shown,amount));
        }
    }

    /**
     * 更新随机金额
     *
     */
    private void onRandomPacketResult(boolean shown, int money) {
        // updateBalance replaces the balance, so the amount is used as the new total.
        // RedPacketManager is told the reward was handled whether or not it showed.
        if (shown) {
            updateBalance(money);
        }
        RedPacketManager.onTaskRewardHandled();
    }

    /**
     * 答对任务Dialog弹窗
     **/
    private void showNextDialog() {
        // There are three cases. Once the newbie ad has shown, only the newbie task check runs.
        // With more than 5 right answers, a refresh flag is set. Otherwise, past the first
        // question, a progress dialog shows the right answers left to the next node (floored at
        // 0), and its dismissal runs the newbie task check.
        if (!AppUtils.isActivated()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        int checkpoint = AnswerState.getInstance().checkpoint - 1;
        if (AnswerPrefs.getInstance().isNewbieAdShown()) {
            checkNewbieTask();
        } else if (AnswerState.getInstance().rightCount > 5) {
            AnswerPrefs.getInstance().setNeedRefresh(true);
        } else {
            if (checkpoint > 1 && getActivity() != null) { //大于第一题
                AnswerProgressDialog progressDialog = new AnswerProgressDialog(getActivity());
                int remaining = AnswerState.getInstance().nextWithdrawNode - AnswerState.getInstance().rightCount;
                remaining = remaining < 0 ? 0 : remaining;
                progressDialog.setProgress(remaining);
                progressDialog.setOnDismissListener(dialogInterface -> onDialogDismiss(dialogInterface));
                progressDialog.show();
            }
        }
    }

    /**
     * Dismiss listener of the progress dialog.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        checkNewbieTask();
    }

    /**
     * 刷新7日提现任务
     */
    public void refreshSevenDayView() {
        // Called from the answer report, the user load and the view model bus.
        if (sevenDayWithdrawView != null) {
            sevenDayWithdrawView.refresh();
        }
    }

    /**
     * Entry point for the bus method refreshData.
     */
    public void refreshDataBindWx() {
        Logger.debug("AnswerFragment", "refreshData bindwx");
        refreshUserInfo();
    }

    /**
     * 刷新用户信息
     */
    public void refreshUserInfo() {
        // Copies the cached user into AnswerState and refreshes the views from it; with no cached
        // user nothing changes.
        final UserInfoResponse.DataBean userCache = UserInfoCache.get();
        if (userCache == null) {
            return;
        }
        //更新答题进度
        UserInfoResponse.DataBean.AnswerBean answerBean = userCache.getAnswerBean();
        if (answerBean != null) {
            // The checkpoint is raised to at least 1, the same as in reportAnswer.
            AnswerState.getInstance().checkpoint = answerBean.getCheckpoint();
            if (AnswerState.getInstance().checkpoint <= 0) {
                AnswerState.getInstance().checkpoint = 1;
            }
            AnswerState.getInstance().rightCount = answerBean.getCorrect();
            AnswerState.getInstance().pairedCount = answerBean.getCont_correct();
            AnswerState.getInstance().nextWithdrawNode = answerBean.getNext_withdraw_node();
            AnswerState.getInstance().answerCount = answerBean.getTodayCorrectCount();

            // Level 1 and level 2 entries of today's withdraws fill the amount and time fields
            // that updateRedPacketRain reads. Other levels are ignored, and a later entry of the
            // same level overwrites an earlier one.
            if (answerBean.todayWithdrawInfo != null && answerBean.todayWithdrawInfo.size() > 0) {
                for (int i = 0; i < answerBean.todayWithdrawInfo.size(); i++) {
                    if (answerBean.todayWithdrawInfo.get(i).level == 1) {
                        AnswerState.getInstance().withdrawAmount100 = answerBean.todayWithdrawInfo.get(i).amount;
                        AnswerState.getInstance().withdrawTime100 = answerBean.todayWithdrawInfo.get(i).timestamp;
                    } else if (answerBean.todayWithdrawInfo.get(i).level == 2) {
                        AnswerState.getInstance().withdrawAmount200 = answerBean.todayWithdrawInfo.get(i).amount;
                        AnswerState.getInstance().withdrawTime200 = answerBean.todayWithdrawInfo.get(i).timestamp;
                    }
                }
            }
            refreshHeaderView();

            int newbieTaskCheckpoint = AnswerConfig.getNewbieTaskCheckpoint();
            // Marks the newbie task reached once the answered checkpoint is at or past the
            // configured one, for example a setting of 10 with checkpoint 12.
            if ((AnswerState.getInstance().checkpoint - 1) >= newbieTaskCheckpoint) {
                RedPacketManager.markTaskReached();
            }

            //新人福利任务
            UserInfoResponse.DataBean.TaskBean taskBean = userCache.getTasks();
            if (taskBean != null) {
                UserInfoResponse.DataBean.Task_7_Day task_7_day = taskBean.getTask_7_day_new_user();
                if (task_7_day != null) {
                    // The icon follows the active flag of the seven-day new-user task.
                    updateNewbieBenefits(task_7_day.isIs_active());
                }
            }
        }

        UserInfoResponse.DataBean.AccountBean accountBean = userCache.getAccountBean();
        // Rain info is passed even when the account is missing, in which case the null changes
        // nothing.
        UserInfoResponse.DataBean.AccountBean.RedPacketRainIfo redPacketRainIfo = accountBean != null ? accountBean.getRedPacketRainIfoBean() : null;
        handleRedPacketRainInfo(redPacketRainIfo);
        if (accountBean != null) {
            // Balance and next amount come from the account, and then the title and saved prefs
            // are refreshed.
            AnswerState.getInstance().balance = accountBean.getBalance();
            AnswerState.getInstance().nextWithdrawAmount = accountBean.getNext_withdraw_amount();
            refreshCashUi();//刷新金币提现
            new ClickEventBuilder().setBalance(AnswerState.getInstance().balance + "").report();
        }

    }
    /**
     * Persists balance, checkpoint, right count and withdraw progress to prefs on every cash
     * refresh, then notifies PermanentService.
     */
    private void saveUserCache() {

        AnswerPrefs.getInstance().setBalance(AnswerState.getInstance().balance);

        AnswerPrefs.getInstance().setCheckpoint(AnswerState.getInstance().checkpoint);
        AnswerPrefs.getInstance().setCorrectCount(AnswerState.getInstance().rightCount);

        AnswerPrefs.getInstance().setNextAmount(AnswerState.getInstance().nextWithdrawAmount);
        AnswerPrefs.getInstance().setNextNode(AnswerState.getInstance().nextWithdrawNode);

        PermanentService.update();
    }

    public void initGuideDialog() {
        // The login flow starts at most once per fragment, 100 ms after being posted on the list.
        // It needs the dispatcher to allow it, plus the launch policy, debug mode or the popup
        // setting. Otherwise the permission dialog check runs instead.
        final LoginDispatcher dispatcher = LoginDispatcher.getInstance();
        final FragmentActivity activity = getActivity();

        if (!loginDispatched && activity != null && dispatcher.canLogin(activity)
                && (LaunchPolicy.isAllowed() || BuildEnv.isDebugMode() || CommonConfig.getInstance().isPopupEnabled())) {
            loginDispatched = true;
            questionRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginDispatcher.getInstance().start(activity, activity.getIntent(), 0);
                }
            }, 100L);
        } else {
            checkPermissionDialog();
        }
    }

    /**
     * Single receiver for both the local login broadcast and the app-context reward broadcast,
     * created in registerLoginReceiver.
     */
    private AnswerLoginReceiver receiver;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 19 is handled: the result goes to PermissionHelper, and the permission
        // dialog check runs again.
        if (requestCode == 19) {
            PermissionHelper.handleResult(getActivity(), permissions, grantResults);
            //权限弹框申请
            checkPermissionDialog();
        }
    }

    /**
     * The same receiver serves two actions: the login action through LocalBroadcastManager, and
     * the reward action through the application context, not exported. Registered once per
     * fragment (onCreate); onDestroy unregisters both.
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ANSWER_LOGIN_ACTION");
        receiver = new AnswerLoginReceiver();
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
        // Must run after the assignment above, since it registers the same receiver object.
        registerReceiver();
    }

    private void registerReceiver() {
        Logger.info("AnswerFragment", "registerReceiver");
        IntentFilter filter = new IntentFilter();
        filter.addAction("ANSWER_AD_APP_REWARD_ADD_ACTION");
        ContextCompat.registerReceiver(appContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    /**
     * The login broadcast is acted on only while loginState, read in onViewCreated, is 0: a false
     * extra retries the login, and true loads the user. The reward broadcast needs both extras to
     * be positive, and the balance extra becomes the new total.
     */
    class AnswerLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info("AnswerFragment", "onReceive intent=" + intent.toString());
            if (context == null || intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ("ANSWER_LOGIN_ACTION".equals(action)) {
                if (loginState == 0) {
                    boolean result = intent.getBooleanExtra("login", false);
                    if (!result) {
                        loginUser(); // 重试登录
                    } else {
                        loadUserInfo();
                    }
                }
            } else if ("ANSWER_AD_APP_REWARD_ADD_ACTION".equals(action)) {
                int rewardAmount = intent.getIntExtra("reward", 0);
                int coins = intent.getIntExtra("balance", 0);
                Logger.info("AnswerFragment", "onReceive reward=" + rewardAmount + " balance=" + coins);
                if (rewardAmount > 0 && coins > 0) {
                    updateBalance(coins);
                }
            }
        }
    }

    private void handleComeFrom() {
        // Routes by the come-from tag. Tags 105 and 107 claim a cash red packet. Tag 106 launches
        // the rain game unless more than 5 packets are counted or the rain is unavailable, in
        // which case it also claims. Tag 109 launches the scratch game, and other tags do nothing.
        int tag = ClickEventBuilder.getComeFrom();
        Logger.info("AnswerFragment", "comefrom =" + tag);
        if (tag == 105) {
            requestRedPacket();
        } else if (tag == 106) {
            if (AnswerPrefs.getInstance().getRedPacketCount() > 5 || !GiftRainManager.isAvailable()) {
                requestRedPacket();
            } else {
                DialogLauncher.getInstance().launch(getActivity(), 99, 2, DialogLauncher.GAME_RAIN);
            }
        } else if (tag == 107) {
            requestRedPacket();
        } else if (109 == tag) {
            DialogLauncher.getInstance().launch(getActivity(), 99, 2, DialogLauncher.GAME_SCRATCH);
        }
    }

    /**
     * 领取现金红包
     */
    private void requestRedPacket() {
        // The first claim passes 0, and the doubled claim inside the dialogs passes 1. Errors of
        // the first claim are ignored.
        GameApi.getInstance().answerRedPacket(0, new ApiCallback() {
            @Override
            public void onSuccess(Object response) {
                onRedPacketResponse((AnswerRedPackageResponse) response);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }

            public void onRedPacketResponse(AnswerRedPackageResponse response) {
                if ((response != null) && (response.getRespCommon() != null) && (getActivity() != null)) {
                    // Any result other than 7001003 is taken as a grant: the balance is replaced
                    // by the reply's and the cash UI refreshed before a dialog shows the random
                    // amount. FeatureConfig picks the dialog, and both offer a doubled claim.
                    if (response.getRespCommon().getRet() == 7001003 && getActivity() != null) {
                        ErrorDialog errorDialog = new ErrorDialog(getActivity());
                        errorDialog.show(response.getRespCommon().getMsg());
                        return;
                    }
                    AnswerState.getInstance().balance = response.getBalance();
                    refreshCashUi();
                    if (FeatureConfig.useRewardDialog()) {
                        RewardDialogStat.report((byte) 8, (byte) CardTypeHolder.sourceType);
                        ReceiveRedPacketRewardDialog dialog = new ReceiveRedPacketRewardDialog(getActivity());
                        dialog.show(response.getRand_amount(), -1, -1, new RewardCallback2() {
                            @Override
                            public void onClosed() {
                                playCoinAnimation(false);
                            }

                            @Override
                            public void onResult(boolean isTrue) {
                                if (isTrue) {//领取双倍
                                    GameApi.getInstance().answerRedPacket(1, new ApiCallback() {
                                        @Override
                                        public void onSuccess(Object response) {
                                            onRedPacketResponse((AnswerRedPackageResponse) response);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            if (getActivity() != null) {
                                                ToastUtils.show(getActivity(), errorMsg);
                                            }

                                        }

                                        public void onRedPacketResponse(AnswerRedPackageResponse response) {
                                            // The doubled claim counts only with result 0, which
                                            // replaces the balance, plays the coins and reports
                                            // the amount. Result 7001003 shows the server message
                                            // in ErrorDialog, and other results do nothing.
                                            if (((response != null && response.getRespCommon() != null)
                                                    && (response.getRespCommon().getRet() == 0))) {
                                                AnswerState.getInstance().balance = response.getBalance();
                                                playCoinAnimation(false);
                                                refreshCashUi();
                                                RewardPointsReporter.report(response.getRand_amount());
                                            } else if ((response != null && response.getRespCommon() != null) && (response.getRespCommon().getRet() == 7001003) && getActivity() != null) {
                                                ErrorDialog errorDialog = new ErrorDialog(getActivity());
                                                errorDialog.show(response.getRespCommon().getMsg());
                                            }

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSkipped() {
                            }
                        });
                    } else {
                        // Stat events 5, 7 and 6 mark this dialog's show, close and result, each
                        // with the page's source type.
                        RewardDialogStat.report((byte) 5, (byte) CardTypeHolder.sourceType);
                        RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog(getActivity());
                        redEnvelopeDialog.show(response.getRand_amount(), -1, -1, new RewardCallback2() {
                            @Override
                            public void onClosed() {
                                playCoinAnimation(false);
                                RewardDialogStat.report((byte) 7, (byte) CardTypeHolder.sourceType);
                            }

                            @Override
                            public void onResult(boolean isTrue) {
                                RewardDialogStat.report((byte) 6, (byte) CardTypeHolder.sourceType);
                                if (isTrue) {//领取双倍
                                    GameApi.getInstance().answerRedPacket(1, new ApiCallback() {

                                        @Override
                                        public void onSuccess(Object response) {
                                            onRedPacketResponse((AnswerRedPackageResponse) response);
                                        }

                                        @Override
                                        public void onError(int errorCode, String errorMsg) {
                                            if (getActivity() != null) {
                                                ToastUtils.show(getActivity(), errorMsg);
                                            }

                                        }

                                        public void onRedPacketResponse(AnswerRedPackageResponse response) {
                                            // Same handling as the doubled claim from the other
                                            // dialog.
                                            if (((response != null && response.getRespCommon() != null)
                                                    && (response.getRespCommon().getRet() == 0))) {
                                                AnswerState.getInstance().balance = response.getBalance();
                                                playCoinAnimation(false);
                                                refreshCashUi();
                                                RewardPointsReporter.report(response.getRand_amount());
                                            } else if ((response != null && response.getRespCommon() != null) && (response.getRespCommon().getRet() == 7001003) && getActivity() != null) {
                                                ErrorDialog errorDialog = new ErrorDialog(getActivity());
                                                errorDialog.show(response.getRespCommon().getMsg());
                                            }

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onSkipped() {
                            }

                        }, null);
                    }
                }
            }
        });
    }

    /**
     * Replaces the balance rather than adding to it, then refreshes the title and saved prefs. The
     * coin animation and reward sound play only while the fragment is resumed.
     */
    public void updateBalance(int balance) {
        AnswerState.getInstance().balance = balance;
        refreshCashUi();
        if (isResumed()) {
            // 播放动画
            playCoinAnimation(false);
            // 播放音效
            SoundManager.getInstance().playSound(2);
        }
    }

    private void handleRedPacketRainInfo(UserInfoResponse.DataBean.AccountBean.RedPacketRainIfo redPacketRainIfo) {
        // Needs both the info and the rain icon. Visibility is rechecked first, then the count is
        // shown and stored.
        if ((redPacketRainIfo != null) && (mRedPacketRainView != null)) {
            updateRedPacketRain();
            mRedPacketRainView.setGameTimes(redPacketRainIfo.getRed_packet_times());
            AnswerPrefs.getInstance().setRedPacketTimes(redPacketRainIfo.getRed_packet_times()); //更新红包数量
        }
    }

    private void updateRedPacketRain() {
        // The rain icon hides for 600000 ms, ten minutes, after either of today's withdraw
        // timestamps, and otherwise shows if the app is activated. Example: a level 1 withdraw
        // 300000 ms ago keeps it hidden another 300000 ms. Each visible result reports show event
        // 1.
        if (mRedPacketRainView == null) {
            return;
        }
        long curTime = System.currentTimeMillis(),
                hiddenUntil100 = AnswerState.getInstance().withdrawTime100 + 600000,
                hiddenUntil200 = AnswerState.getInstance().withdrawTime200 + 600000;
        if (curTime > hiddenUntil100 && curTime > hiddenUntil200 && AppUtils.isActivated()) {
            //展示
            new RedPacketStatEvent().setAction((byte) 1).setSource((byte) 1).report();
            mRedPacketRainView.setVisibility(View.VISIBLE);
        } else {
            mRedPacketRainView.setVisibility(View.GONE);
        }
    }

    /**
     * 刮刮乐埋点上报
     */
    private void reportScratchCard(byte behaviorType) {
        // Reports with the stat source last set by the scratch card code.
        ScratchCardStat.report(scratchCardState, behaviorType, 0);
    }

    private void startScratchAnimation() {
        // Only a visible scratch card bounces: the image moves up 5 dp and back in 500 ms halves,
        // forever, on an accelerating curve. The animator is built once and restarted on each
        // resume.
        if (scratchCardLayout.getVisibility() == View.VISIBLE) {
            int dis = DensityUtils.dp2px(BaseApplication.getContext(), 5.0F);
            float start = 0;
            if (mBounceAnimator == null) {
                mBounceAnimator = ObjectAnimator.ofFloat(scratchCardImage, "translationY", start, -dis);
                mBounceAnimator.setDuration(500);
                mBounceAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                mBounceAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                mBounceAnimator.setInterpolator(new AccelerateInterpolator());
            }
            mBounceAnimator.start();
        }
    }

    private void stopScratchAnimation() {
        // While the card is visible, cancels a running bounce and clears any view animation.
        if (scratchCardLayout.getVisibility() == View.VISIBLE) {
            if (mBounceAnimator != null && mBounceAnimator.isRunning())  //动画是否在执行中
            {
                mBounceAnimator.cancel();
            }
            scratchCardImage.clearAnimation();
        }

    }

    private void initViewModel() {
        // Listens on the AnswerViewModel obtained from the activity, tied to this fragment's
        // lifecycle. Each Bundle names a method under key_params_method, with arguments under
        // key_params_1 to 3, and unknown or missing names are ignored. refreshCashUi itself
        // dispatches refreshRed on this bus.
        AnswerViewModel model = AnswerViewModel.obtain(getActivity());
        if (model != null) {
            model.getResult().observe(this, new Observer() {
                @Override
                public void onChanged(Object data) {
                    dispatchMethod((Bundle) data);
                }

                public void dispatchMethod(Bundle bundle) {
                    String method = bundle.getString("key_params_method");
                    Logger.info("AnswerViewModel", "AnswerFragment method = " + method);
                    if (method == null) {
                        return;
                    }
                    switch (method) {
                        case "refreshCashUi":
                            refreshCashUi();
                            break;
                        case "refreshPhysicalExchangeView":
                            refreshPhysicalExchange(bundle.getInt("key_params_1"),
                                    bundle.getInt("key_params_2"));
                            break;
                        case "showDailyDialog":
                            showDailyDialog(bundle.getInt("key_params_1"));
                            break;
                        case "dailyWithdrawCallback":
                            onDailyWithdrawCallback(bundle.getBoolean("key_params_1"));
                            break;
                        case "refreshSevenDayWithdrawTaskView":
                            refreshSevenDayView(); //请求更新最新的数据
                            break;
                        case "showNewbieBenefitsIcon":
                            // The bus can only hide the newbie icon; showing it goes through
                            // refreshUserInfo.
                            updateNewbieBenefits(false);
                            break;
                        case "addSelfWithdrawDatas"://弹幕
                            // Adds a barrage item built from two strings and a float in the
                            // bundle.
                            getHeaderView().getSmallBarrageView().addItem(
                                    bundle.getString("key_params_1"),
                                    bundle.getString("key_params_2"),
                                    bundle.getFloat("key_params_3"));
                            break;
                        case "clearAndRequestQuestion"://重新加载新的数据
                            clearAndRequestQuestion();
                            break;
                        case "refreshData"://重新加载新的数据
                            refreshDataBindWx();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    public void initViewModelObserver() {
        // Balance events replace the balance through updateBalance while this fragment observes.
        AnswerLiveData.balanceEvent.observe(this, event -> onBalanceEvent(event));
    }

    private void onBalanceEvent(AnswerLiveData.BalanceEvent event) {
        updateBalance(event.getAmount());
        // A rain's reply comes this way after it stored the rains left.
        if (mRedPacketRainView != null) {
            mRedPacketRainView.setGameTimes(AnswerPrefs.getInstance().getRedPacketTimes());
        }
    }

    private void checkGuide() {
        //只在前两题和特殊题目时展示引导
        if (AnswerState.getInstance().checkpoint > 2
                && AnswerState.getInstance().checkpoint != AnswerConfig.getSpecialCheckpoint()) {
            return;
        }
        // Guides exist for checkpoints 1 and 2 in the new version only, and for the configured
        // special checkpoint in either version. Example: checkpoint 2 in the old version returns
        // here, while a special checkpoint above 2 passes in both. The guide itself waits 500 ms.
        if (!AnswerConfig.isNewVersion() && (AnswerState.getInstance().checkpoint <= 2)) { //前两题的引导仅新版展示
            return;
        }
        questionRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        }, 500); //.5s后显示引导
    }

    private void showGuide() {
        // The guide is posted 500 ms ahead; the page may be gone by then, and nothing is shown.
        if (!ActivityUtils.isAlive(this)) {
            return;
        }
        // Guides appear only on tab 0 of HomeActivity and never over a guide that is already
        // showing.
        if ((getActivity() != null) && (getActivity() instanceof HomeActivity)) {
            if (((HomeActivity) getActivity()).getCurrentTabIndex() != 0) {
                return;
            }
        }
        if (GuideManager.getInstance().isShowing()) {
            return;
        }
        View anchor = null;
        int guideType = 0;
        if (AnswerState.getInstance().checkpoint == 1 || AnswerState.getInstance().checkpoint == 2) {
            // Checkpoints 1 and 2 anchor on the option text of the first visible item, falling
            // back to adapter position 0. Only once steps 1 and 2 are both recorded does this
            // guide stop.
            if (AnswerPrefs.getInstance().isGuideStepShown(1) && AnswerPrefs.getInstance().isGuideStepShown(2)) {
                return;
            }
            if (questionRecycler == null) {
                return;
            }
            RecyclerView.LayoutManager layoutManager = questionRecycler.getLayoutManager();
            int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (position < 0) {
                return;
            }
            View view = questionRecycler.getChildAt(position);
            if (view == null) {
                RecyclerView.ViewHolder holder = questionRecycler.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    view = holder.itemView;
                }
            }
            if (view == null) {
                return;
            }
            anchor = view.findViewById(R.id.tv);
            if (AnswerState.getInstance().checkpoint == 1) {
                guideType = 1;
            } else if (AnswerState.getInstance().checkpoint == 2) {
                guideType = 2;
            }
        } else if (AnswerState.getInstance().checkpoint == AnswerConfig.getSpecialCheckpoint()) {
            // The special checkpoint anchors on the current tab view of HomeActivity and reports
            // click type 28, until step 5 is recorded.
            if (AnswerPrefs.getInstance().isGuideStepShown(5)) {
                return;
            }
            anchor = ((HomeActivity) getActivity()).getCurrentTabView();
            guideType = 5;
            new ClickEventBuilder().setClickType((byte) 28).report();
        }
        if (guideType > 0 && anchor != null) {
            GuideManager.getInstance().show(getActivity(), anchor, guideType, guideListener);
        }
    }

    private GuideManager.GuideStepListener guideListener = new GuideManager.GuideStepListener() {
        @Override
        public void onStepChanged(int step) {
            // Steps 1 and 2 tap the first option for the user and record the step so it is not
            // guided again. Step 5 is recorded too and switches to the Me tab.
            if (step == 1 || step == 2) {
                clickFirstItem();
                if (step == 1) {
                    AnswerPrefs.getInstance().setGuideStepShown(1, true);
                } else if (step == 2) {
                    AnswerPrefs.getInstance().setGuideStepShown(2, true);
                }
            } else if (step == 5) {
                AnswerPrefs.getInstance().setGuideStepShown(5, true);
                // Step 5 is recorded before the activity check, so it is stored even when no tab
                // switch happens.
                if (homeActivity == null) {
                    return;
                }
                new ClickEventBuilder().setClickType((byte) 27).report();
                new ClickEventBuilder().setClickType((byte) 29).report();
                homeActivity.switchToMeTab();
            }
        }

        @Override
        public void onStepStart(int step) {
        }

        @Override
        public void onStepEnd(int step) {
        }
    };

    private void clickFirstItem() {
        // Taps the option text of the first visible item, which runs the adapter's answer click as
        // a user tap would. On checkpoints 1 and 2, where these guides run, the options keep their
        // original order.
        RecyclerView.LayoutManager layoutManager = questionRecycler.getLayoutManager();
        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        View view = questionRecycler.getChildAt(position);
        if (view == null) {
            return;
        }
        TextView answerTv = view.findViewById(R.id.tv);
        if (answerTv == null) {
            return;
        }
        answerTv.performClick();
    }

    //新版才显示
    public void showNewbieDialog() {
        // Public entry point that shows ContinueDialog, in the new version only.
        if (!AnswerConfig.isNewVersion()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        ContinueDialog newbieDialog = new ContinueDialog(getActivity());
        newbieDialog.show();
    }

    /**
     * 当天再次启动时弹出欢迎回来弹窗，新的一天则重置每日计数
     **/
    private void checkDailyDialog() {
        // On a same-day start with the launch code set, the welcome-back dialog gets the elapsed
        // ms; five hours gives 18000000. Without the launch code the method returns before the
        // timestamp update, so the earlier start time stays. A first start or a new day resets the
        // counters and stores the time.
        if (getActivity() == null) {
            return;
        }
        long lastTime = AnswerPrefs.getInstance().getLastLaunchTime();
        if ((lastTime > 0) && (DateUtils.isToday(lastTime))) {
            if (!BaseApplication.getLaunchCode()) {
                return;
            }
            long intervalTime = System.currentTimeMillis() - lastTime;
            WelcomeBackDialog welcomeBackDialog = new WelcomeBackDialog(getActivity());
            welcomeBackDialog.show(intervalTime);
        } else {//新的一天
            // A new day resets the daily counters (AnswerPrefs slots 5 and 4) to 0, and the server
            // fills its in-app red packets again: 1 lets the first show, whose claim brings the count.
            AnswerPrefs.getInstance().putInt(5, 0);
            AnswerPrefs.getInstance().putInt(4, 0);
            AnswerPrefs.getInstance().setRedPacketRemainCount(1);
        }
        AnswerPrefs.getInstance().setLastLaunchTime(System.currentTimeMillis());
    }

    //-----------------------云控-------------------------------------
    /*
     * 注册CloudConfig数据响应广播
     */
    private void registerCloudReceiver(){
        // Registered on the activity for the cloud config action, not exported.
        // unregisterCloudReceiver removes it through the activity in onDestroy.
        if(getActivity() == null) {
            return;
        }
        cloudReceiver = new AnswerFragment.CloudConfigReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.base.cloud_config.action.CloudDataChange");
        ContextCompat.registerReceiver(getActivity(), cloudReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterCloudReceiver(){
        if ((cloudReceiver != null) && (getActivity() != null)) {
            getActivity().unregisterReceiver(cloudReceiver);
        }
    }

    private AnswerFragment.CloudConfigReceiver cloudReceiver;

    /**
     * Any cloud config change reruns checkGuide, since the version and special checkpoint it reads
     * come from AnswerConfig.
     */
    private class CloudConfigReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            checkGuide();
        }
    }
    //-----------------------------------------------------------------
}
