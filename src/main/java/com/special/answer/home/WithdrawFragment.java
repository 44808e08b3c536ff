/*
 * Shows the user's withdrawal tiers in a three-column grid, with the user's balance, level and ID
 * above it, progress bars for the selected tier, an animated hand that guides taps, and a button
 * that submits a withdrawal. Each time the fragment resumes, showContent loads the tier list and
 * user data. The list passes through prepareWithdrawItems and then filterWelfareItems, is stored
 * in withdrawList, and updateWithdrawList draws it and selects a tier. A tap on the withdraw
 * button runs a fixed chain of checks before GameApi.withdraw is called. A successful withdrawal
 * shows an ad or a result and then reloads the data. The public static fields currentLevel and
 * pendingWithdrawMode are read when a tier is chosen and when a request is sent, and onPause sets
 * both back to 0.
 */
package com.special.answer.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.SoundManager;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.MoneyDialog;
import com.special.answer.dialog.NewbieBenefitsDialog;
import com.special.answer.dialog.WithdrawSuccessDialog;
import com.special.answer.guide.GuideManager;
import com.special.answer.lottery.banner.LotteryBannerHelper;
import com.special.answer.lottery.manager.LotteryManager;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.reward.ad.RewardAdListener;
import com.special.answer.reward.callback.RewardCallback;
import com.special.answer.splash.SplashWebViewActivity;
import com.special.answer.stats.StatisticsHelper;
import com.special.answer.withdraw.GridSpacingDecoration;
import com.special.answer.withdraw.WithdrawAdapter;
import com.special.common.util.ActivityUtils;
import com.special.gamebase.cache.UserInfoCache;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.net.api.ApiCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.RespCommon;
import com.special.gamebase.net.model.money.WithdrawResponse;
import com.special.gamebase.net.model.user.UserInfoResponse;
import com.special.gamebase.net.model.withdraw.WithdrawInfo;
import com.special.gamebase.net.model.withdraw.WithdrawListResponse;
import com.special.gamebase.net.model.withdraw.WithdrawProgressInfo;
import com.special.gamebase.net.model.withdraw.WithdrawUser;
import com.special.gamebase.net.model.withdraw.WithdrawViceProgressInfo;
import com.special.gamebase.session.UserSessionManager;
import com.special.utils.DensityUtils;
import com.special.utils.Logger;
import com.special.utils.NetworkUtils;
import com.special.utils.StatusBarUtils;
import com.special.utils.StringUtils;
import com.special.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares it. onResume and a successful withdrawal set it to false,
     * and dismissGuide sets it to true. While it is true, scheduleGuide shows the step overlay in
     * place of the hand.
     */
    private static boolean guideDismissed = false;

    /**
     * When non-zero, updateWithdrawList selects the tier whose withdraw_level matches it, and the
     * hand points at that tier. onPause sets it back to 0.
     */
    public static int currentLevel;
    /**
     * Sent as the mode argument of GameApi.withdraw. onPause sets it back to 0.
     */
    public static int pendingWithdrawMode;
    /**
     * Time of the last withdraw tap that was accepted. The one-second debounce is measured from
     * this value, not from rejected taps.
     */
    private long lastClickTime;
    /**
     * Ensures a burst of rapid taps shows the "click error" toast only once. The next accepted tap
     * clears it.
     */
    private boolean clickErrorShown;

    /**
     * Activity-scoped view model. It delivers "showLotteryAddDialog" messages to this fragment and
     * carries the commands this fragment dispatches.
     */
    private AnswerViewModel answerViewModel;

    /**
     * Stays null until the stub is first inflated. After that, the stub's visibility is toggled
     * and the layout is not inflated again.
     */
    private View noNetworkView;
    private ViewStub noNetworkStub;

    private NestedScrollView scrollView;
    private FrameLayout lotteryContainer;
    private View lotteryBanner;

    private ImageView settingsButton;

    private RelativeLayout guideLayout;
    private ImageView handImage;
    /**
     * Built on the first showGuideHand call and reused afterwards. Starting it again replays the
     * same bob on the current hand view.
     */
    private AnimatorSet handAnimator;

    /**
     * Chained bar animators. Each is cancelled and rebuilt by animateRankProgress, and all are
     * cancelled in onDestroyView.
     */
    private ValueAnimator rank1Animator, rank2Animator, rank3Animator;

    private RecyclerView withdrawRecycler;

    private TextView titleText;
    private TextView withdrawButton;
    private TextView descText;

    private AppCompatImageView avatarImage;

    private TextView levelText;
    private TextView userIdText;
    private TextView moneyText;

    private LinearLayout progressLayout;
    private ImageView rank1Icon;
    private ProgressBar rank1Progress;
    private ImageView rank2Icon;
    private ProgressBar rank2Progress;
    private ImageView rank3Icon;
    private ProgressBar rank3Progress;
    private TextView progressText;

    private LinearLayout levelProgressLayout;
    private TextView levelProgressText;
    private ProgressBar levelProgressBar;

    /**
     * Built lazily on the first tap on the settings icon, then reused.
     */
    private PopupWindow settingsPopup;

    /**
     * Set by loginThenRefresh so that a showContent call made while login is pending skips its own
     * loads. The login callback clears it, or showContent clears it on its first skipped call.
     */
    private boolean suppressRefresh;

    private View statusView;

    private View rootView;
    /**
     * Holds the context only between onAttach and onDetach.
     */
    private Context context;

    public static WithdrawFragment newInstance() {
        return new WithdrawFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained from the activity, so the fragments of the same activity share this instance.
        answerViewModel = AnswerViewModel.obtain(getActivity());
        getArguments();
        observeViewModel();
    }

    private void observeViewModel() {
        if (answerViewModel == null) {
            return;
        }
        // The fragment is the lifecycle owner, so updates arrive only while it is active, and the
        // observer is removed when it is destroyed.
        answerViewModel.getResult().observe(this, new Observer<Bundle>() {
            @Override
            public void onChanged(Bundle bundle) {
                handleBundle(bundle);
            }

            public void handleBundle(Bundle data) {
                // Only "showLotteryAddDialog" is handled. A null method or any other name is
                // ignored.
                String method = data.getString("key_params_method");
                Logger.d("AnswerViewModel", "AnswerFragment method = " + method);
                if (method == null) {
                    return;
                }
                switch (method) {
                    case "showLotteryAddDialog":
                        // Falls back to 0.0 when the amount key is missing.
                        float value = data.getFloat("key_params_1", 0.0f);
                        showLotteryAddDialog(value);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance().pauseBgMusic();

        // Cleared on every resume so that the hand guide can appear again.
        guideDismissed = false;

        // Shown again on resume because dismissGuide hides the banner container.
        showLotteryBanner();

        // Offline with a list already loaded, control falls through to showContent and keeps the
        // old data. Offline with no list, the no-network placeholder is shown and no request is
        // made.
        if (getActivity() == null || !NetworkUtils.isNetworkAvailable(getActivity())) {
            if (withdrawList != null && withdrawList.size() > 0) {

            } else {
                showNoNetwork();
                return;
            }
        }
        showContent();
    }

    private void showContent() {
        scrollView.setVisibility(View.VISIBLE);
        // Once the stub is inflated, setting its visibility applies to the inflated layout, so the
        // stub reference still toggles the placeholder.
        if (noNetworkView != null) {
            noNetworkStub.setVisibility(View.INVISIBLE);
        }

        if (!suppressRefresh) {
            loadWithdrawList();
            // Mode 0 only redraws the header. It does not refresh answers or the lottery.
            loadUserInfo(0);
        } else {
            // Consumes the flag, so only one showContent call is skipped.
            suppressRefresh = false;
        }
    }

    private void showNoNetwork() {
        scrollView.setVisibility(View.GONE);
        if (noNetworkView != null) {
            noNetworkStub.setVisibility(View.VISIBLE);
        } else {
            // The first time, the stub is inflated, and inflation makes the placeholder visible.
            noNetworkView = noNetworkStub.inflate();
        }
    }

    private void initViews() {
        withdrawRecycler = rootView.findViewById(R.id.rv_withdraw);
        lotteryContainer = rootView.findViewById(R.id.layout_withdraw_lottery);
        titleText = rootView.findViewById(R.id.tv_withdraw_title);
        withdrawButton = rootView.findViewById(R.id.tv_withdraw_immediately);
        descText = rootView.findViewById(R.id.tv_withdraw_desc);

        avatarImage = rootView.findViewById(R.id.iv_user_avatar);
        levelText = rootView.findViewById(R.id.tv_user_level);
        userIdText = rootView.findViewById(R.id.tv_user_id);
        moneyText = rootView.findViewById(R.id.tv_user_money);

        progressLayout = rootView.findViewById(R.id.layout_withdraw_progress);
        rank1Icon = rootView.findViewById(R.id.iv_withdraw_rank1);
        rank1Progress = rootView.findViewById(R.id.pb_withdraw_rank1);
        rank2Icon = rootView.findViewById(R.id.iv_withdraw_rank2);
        rank2Progress = rootView.findViewById(R.id.pb_withdraw_rank2);
        rank3Icon = rootView.findViewById(R.id.iv_withdraw_rank3);
        rank3Progress = rootView.findViewById(R.id.pb_withdraw_rank3);
        progressText = rootView.findViewById(R.id.tv_withdraw_progress);

        levelProgressLayout = rootView.findViewById(R.id.layout_withdraw_level_progress);
        levelProgressText = rootView.findViewById(R.id.tv_withdraw_level_progress);
        levelProgressBar = rootView.findViewById(R.id.pb_withdraw_level_progress);

        guideLayout = rootView.findViewById(R.id.layout_withdraw_guide);

        settingsButton = rootView.findViewById(R.id.iv_settings);

        noNetworkStub = rootView.findViewById(R.id.layout_no_network);

        scrollView = rootView.findViewById(R.id.layout_nsv);

        statusView = rootView.findViewById(R.id.layout_status);

        // The banner is created and added once per view. showLotteryBanner re-adds it only when
        // the container is empty.
        lotteryBanner = LotteryBannerHelper.create(getActivity());
        lotteryContainer.addView(lotteryBanner);

        withdrawButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        settingsButton.setOnClickListener(this);

        // This local shadows the rootView field. The layout is not yet in a window here, so
        // getRootView returns the top of the inflated fragment layout. A tap on it that no child
        // consumes retries loading once a network is available.
        View rootView = noNetworkStub.getRootView();
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
                if (!networkAvailable) {
                    return;
                }
                showContent();
            }
        });

        if (getActivity() != null) {
            // Sets the placeholder's height to the status bar height, which keeps the page content
            // below the system bar.
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            layoutParams.height = statusBarHeight;
            statusView.setLayoutParams(layoutParams);
        }
    }

    private void refreshUserInfo() {
        // Reads the cached user data. Each part fills only its own field, so a missing part leaves
        // that field as it was.
        userInfo = UserInfoCache.get();
        if (userInfo != null) {
            UserInfoResponse.DataBean.UserBean user = userInfo.getUser();
            UserInfoResponse.DataBean.AccountBean accountBean = userInfo.getAccountBean();
            UserInfoResponse.DataBean.AnswerBean answerBean = userInfo.getAnswerBean();
            if (accountBean != null) {
                // The balance is in hundredths and goes through formatMoney, so 1250 is shown as
                // "12.5" and 1200 as "12".
                String money = formatMoney(accountBean.getBalance());
                moneyText.setText(String.format(getResources().getString(R.string.ans_withdraw_yuan), money));
            }
            if (answerBean != null) {
                String level = "" + answerBean.getLevel();
                levelText.setText(String.format(getResources().getString(R.string.ans_level), level));
            }
            if (user != null) {
                userIdText.setText(String.format(getResources().getString(R.string.ans_id), user.getUser_id()));

                String avatarUrl = user.getAvatar();
                // Glide loads the avatar only while the activity is alive and the URL is not
                // empty. Otherwise the current image stays.
                if (!StringUtils.isEmpty(avatarUrl) && ActivityUtils.isAlive(getActivity())) {
                    Glide.with(this).load(avatarUrl).placeholder(R.drawable.main_icon).into(avatarImage);
                }
            } else {
                // With no user part in the cache, the ID shown is the uid from LoginManager.
                userIdText.setText(String.format(getResources().getString(R.string.ans_id), LoginManager.getInstance().getUid()));
            }
        } else {
            userIdText.setText(String.format(getResources().getString(R.string.ans_id), LoginManager.getInstance().getUid()));
        }
    }

    /**
     * Loads the session and then redraws the header. Mode 1 also dispatches "refreshData" and
     * refreshes the lottery. A failure changes nothing on screen.
     */
    private void loadUserInfo(final int mode) {
        UserSessionManager.getInstance().load(new UserSessionManager.OnSessionCallback() {
            @Override
            public void onSuccess() {
                refreshUserInfo();

                if (1 == mode) { // 刷新
                    refreshAnswers();
                    LotteryManager.getInstance().refresh();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * The filtered tier list. It is null before the first load and after onDestroyView, and when
     * it is empty a failed load shows the no-network view.
     */
    private List<WithdrawInfo> withdrawList;
    /**
     * Supplies cur_level, which stops a withdrawal of a tier more than one level above the user.
     */
    private WithdrawUser withdrawUser;
    /**
     * Supplies the balance that is checked before a withdrawal is sent.
     */
    private UserInfoResponse.DataBean userInfo;

    private WithdrawAdapter withdrawAdapter;

    private void loadWithdrawList() {
        GameApi.getInstance().getWithdrawList(new ApiCallback() {
            @Override
            public void onSuccess(Object data) {
                handleWithdrawList((WithdrawListResponse) data);
            }

            @Override
            public void onError(int errorCode, String message) {
                // A failed load keeps any list already shown and shows the placeholder only when
                // there is nothing to display.
                if (withdrawList == null ||
                        withdrawList.size() == 0) {
                    showNoNetwork();
                }
            }

            public void handleWithdrawList(WithdrawListResponse response) {
                if (response == null) {
                    return;
                }

                // Rank-3 handling runs first, and the welfare filter runs on its result.
                withdrawList = filterWelfareItems(prepareWithdrawItems(response.getWithdraw_info_list()));
                withdrawUser = response.getUser();

                // The first time the user is found at a level above 0, the reward-shown flag is
                // set. From then on isGuideAvailable returns false, so the hand is hidden here.
                if (withdrawUser != null && withdrawUser.getCur_level() > 0) {
                    if (!AnswerPrefs.getInstance().isRewardShown()) {
                        AnswerPrefs.getInstance().setRewardShown(true);

                        hideGuideHand();
                        AnswerPrefs.getInstance().setCurrentLevelReady(true);
                    }
                }

                updateWithdrawList();
            }
        });
    }

    /**
     * When welfare is disabled, type-4 items are filtered into a new list. When it is enabled, or
     * the list is null, the same list instance is returned.
     */
    private List<WithdrawInfo> filterWelfareItems(List<WithdrawInfo> list) {
        List<WithdrawInfo> result = new ArrayList<>();
        if (list != null && !AnswerConfig.isWelfareEnabled()) {
            for (WithdrawInfo item : list) {
                // Example: with welfare disabled, tiers of types [1, 4, 3] become [1, 3].
                if (4 != item.getWithdraw_type()) {
                    result.add(item);
                }
            }
        } else {
            result = list;
        }
        return result;
    }

    /**
     * Three cases. When neither rank-3 nor progress mode is on, type-3 tiers are dropped. In
     * progress mode, the overall ratio of each type-3 tier is split into three bar ratios, and
     * type-3 tiers are kept only if rank-3 is on. When rank-3 is on but progress mode is off, the
     * list is returned unchanged.
     */
    private List<WithdrawInfo> prepareWithdrawItems(List<WithdrawInfo> list) {
        // A null or empty list is returned as it is, so filterWelfareItems may also receive null.
        if (list == null || list.size() == 0) {
            return list;
        }
        if (!AnswerConfig.isRank3Enabled() && !AnswerConfig.isProgressMode()) {
            List<WithdrawInfo> result = new ArrayList<>();
            for (WithdrawInfo item : list) {
                if (3 != item.getWithdraw_type()) {
                    result.add(item);
                }
            }
            return result;
        }
        if (AnswerConfig.isProgressMode()) {
            for (WithdrawInfo item : list) {
                if (AnswerConfig.isRank3Enabled()) {
                    if (3 == item.getWithdraw_type()) {
                        if (item.getProgress_info() != null) {
                            WithdrawProgressInfo progressInfo = item.getProgress_info();

                            // The ratio is split into bands: 0 to 0.8 fills bar 1, 0.8 to 0.9
                            // fills bar 2, and 0.9 to 1.0 fills bar 3. For example, 0.85 gives
                            // about 1.0, 0.5 and 0. Ratios above 1 fill all three bars.
                            float ratio = progressInfo.getRatio();
                            float rank1Ratio;
                            float rank2Ratio;
                            float rank3Ratio;
                            if (ratio <= 0.8f) {
                                rank1Ratio = ratio / 0.8f;
                            } else {
                                rank1Ratio = 1.0f;
                            }
                            if (ratio <= 0.8f) {
                                rank2Ratio = 0.0f;
                            } else if (ratio <= 0.9f) {
                                rank2Ratio = (ratio - 0.8f) / 0.1f;
                            } else {
                                rank2Ratio = 1.0f;
                            }
                            if (ratio <= 0.9f) {
                                rank3Ratio = 0.0f;
                            } else if (ratio <= 1.0f) {
                                rank3Ratio = (ratio - 0.9f) / 0.1f;
                            } else {
                                rank3Ratio = 1.0f;
                            }
                            // Writes into the WithdrawProgressInfo held by the response item, and
                            // showWithdrawInfo later reads these values.
                            progressInfo.setRank_1_ratio(rank1Ratio);
                            progressInfo.setRank_2_ratio(rank2Ratio);
                            progressInfo.setRank_3_ratio(rank3Ratio);
                        }
                    }
                }
            }

            // In progress mode this builds a new list. Type-3 tiers are removed only when rank-3
            // is off.
            List<WithdrawInfo> result = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                WithdrawInfo item = list.get(i);
                if (AnswerConfig.isRank3Enabled()
                        || 3 != item.getWithdraw_type()) {
                    result.add(item);
                }
            }
            return result;
        }
        return list;
    }

    /**
     * Needs an attached activity and a non-empty list. It shows the first tier, picks a tier to
     * select, builds the grid on the first call, and then schedules the guide.
     */
    private void updateWithdrawList() {
        if (getActivity() == null) {
            return;
        }
        if (withdrawList == null ||
                withdrawList.size() == 0) {
            return;
        }
        WithdrawInfo topItem = withdrawList.get(0);
        // The first tier fills the header first. selectItem may replace it below.
        showWithdrawInfo(topItem);

        int selectPosition;
        // A level request wins over the default. highlightIndex keeps that position so the hand
        // can return to it.
        if (WithdrawFragment.currentLevel != 0) {
            selectPosition = findLevelIndex();
            highlightIndex = selectPosition;
        } else {
            selectPosition = 0;
        }

        if (withdrawAdapter == null) {
            withdrawAdapter = new WithdrawAdapter(getActivity(), withdrawList);
            withdrawRecycler.setNestedScrollingEnabled(false);
            withdrawRecycler.setFocusable(false);
            // Spacing of 10 dp with a span of 3, matching the three columns of the
            // GridLayoutManager below.
            withdrawRecycler.addItemDecoration(new GridSpacingDecoration(DensityUtils.dp2px(getActivity(), 10.0F), 3));
            withdrawRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            withdrawRecycler.setAdapter(withdrawAdapter);
            // The listener has three branches. During the first-time guide, tapping the first tier
            // moves the hand to the withdraw button. During that guide, tapping another tier while
            // the hand is moving puts the hand on that tier. With a requested level, tapping the
            // highlighted tier moves the hand to the button, and tapping any other tier sends the
            // hand back to the highlight.
            withdrawAdapter.setOnItemClickListener(new WithdrawAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, WithdrawInfo item) {
                    withdrawAdapter.setSelectedPosition(position);

                    showWithdrawInfo(item);

                    if (!guideDismissed && position == 0 && isGuideAvailable()) {
                        RecyclerView.ViewHolder viewHolder = withdrawRecycler.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            viewHolder.itemView.clearAnimation();
                        }
                        if (handAnimator != null) {
                            handAnimator.cancel();
                        }
                        showGuideHand(withdrawButton);
                    } else if (!guideDismissed && isGuideAvailable()
                            && handAnimator != null && handAnimator.isRunning() && withdrawAdapter != null) {
                        WithdrawAdapter.WithdrawViewHolder viewHolder = withdrawAdapter.getSelectedViewHolder();
                        if (viewHolder != null) {
                            showGuideHand(viewHolder.itemView);
                        }
                    } else if (currentLevel != 0) {
                        if (highlightIndex == position) {
                            RecyclerView.ViewHolder viewHolder = withdrawRecycler.findViewHolderForAdapterPosition(highlightIndex);
                            if (viewHolder != null) {
                                viewHolder.itemView.clearAnimation();
                            }
                            if (handAnimator != null) {
                                handAnimator.cancel();
                            }
                            showGuideHand(withdrawButton);
                        } else {
                            // After 100 ms, the hand is put back on the highlighted tier, so it
                            // keeps pointing there after another tier is tapped.
                            withdrawRecycler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RecyclerView.ViewHolder viewHolder = withdrawRecycler.findViewHolderForAdapterPosition(highlightIndex);
                                    if (viewHolder != null) {
                                        showGuideHand(viewHolder.itemView);
                                    }
                                }
                            }, 100);
                        }
                    }
                }
            });
        } else {
            if (selectPosition == 0) {
                // On a reload with no requested level, the tier the user has already selected
                // stays selected.
                selectPosition = withdrawAdapter.getSelectedPosition();
            }
        }

        // When no level is requested and the adapter reports no selected position (a negative
        // value), no tier is marked and setData is not called.
        if (WithdrawFragment.currentLevel != 0 || withdrawAdapter.getSelectedPosition() >= 0) {
            selectItem(selectPosition);
            withdrawAdapter.setData(withdrawList);
        }

        scheduleGuide();
    }

    private int highlightIndex;

    /**
     * Positions outside the list are ignored. A valid position marks that item as selected, shows
     * it in the header and tells the adapter.
     */
    private void selectItem(int selectPosition) {
        if (selectPosition < 0) {
            return;
        }
        if (selectPosition >= withdrawList.size()) {
            return;
        }
        WithdrawInfo withdrawInfo = withdrawList.get(selectPosition);
        withdrawInfo.setSelected(true);
        showWithdrawInfo(withdrawInfo);
        if (withdrawAdapter != null) {
            withdrawAdapter.setSelectedItem(withdrawInfo);
        }
    }

    /**
     * Scans the whole list and keeps the last match. It returns 0 when no tier matches. For
     * example, levels [1, 2, 2] with currentLevel 2 give 2.
     */
    private int findLevelIndex() {
        int selectPosition = 0;
        for (int i = 0; i < withdrawList.size(); i++) {
            WithdrawInfo item = withdrawList.get(i);
            if (item.getWithdraw_level() == currentLevel) {
                selectPosition = i;
            }
        }
        return selectPosition;
    }

    /**
     * Fills the title and description. The progress area is hidden when progress info or vice
     * progress info is missing, for types 3 and 4, and for type-1 tiers at level 1 or 5.
     * Otherwise, the ratios drive the three bars, the icons and the second progress row.
     */
    private void showWithdrawInfo(WithdrawInfo info) {
        if (info == null) {
            return;
        }
        WithdrawProgressInfo progressInfo = info.getProgress_info();
        if (info.getType() == WithdrawAdapter.TYPE_ANSWER_MORE) {
            titleText.setText(R.string.ans_answer_more_title);
        } else {
            titleText.setText(String.format(getResources().getString(R.string.ans_withdraw_title), info.getShow_money()));
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressLayout.getLayoutParams();
        if (progressInfo == null
                || progressInfo.getVice_progress_info() == null ||
                3 == info.getWithdraw_type()
                || 4 == info.getWithdraw_type()
                || (1 == info.getWithdraw_type() && (info.getWithdraw_level() == 1 || info.getWithdraw_level() == 5))) {
            progressLayout.setVisibility(View.GONE);
            levelProgressLayout.setVisibility(View.GONE);
            descText.setText(info.getDesc());
        } else {
            WithdrawViceProgressInfo viceProgressInfo = progressInfo.getVice_progress_info();
            int rank1Percent = (int) (progressInfo.getRank_1_ratio() * 100);
            int rank2Percent = (int) (progressInfo.getRank_2_ratio() * 100);
            int rank3Percent = (int) (progressInfo.getRank_3_ratio() * 100);
            animateRankProgress(rank1Percent, rank2Percent, rank3Percent);

            // The ratio is scaled to hundredths of a percent and formatted like money. For
            // example, 0.8567 gives 8567 and is shown as "85.67", and 0.5 gives 5000 and is shown
            // as "50".
            int percentHundredths = (int) (progressInfo.getRatio() * 10000);
            String percentText = formatMoney(percentHundredths);
            progressText.setText(String.format(getResources().getString(R.string.ans_progress), percentText));

            // While bar 1 is not full, no icon shows and the progress block gets a 10 dp top
            // margin. After that, one icon shows once bar 1 is full, and two or three once bar 2
            // or bar 3 is full.
            if (progressInfo.getRank_1_ratio() < 1.0) {
                rank1Icon.setVisibility(View.GONE);
                rank2Icon.setVisibility(View.GONE);
                rank3Icon.setVisibility(View.GONE);
                descText.setText(info.getDesc());
                levelProgressLayout.setVisibility(View.GONE);
                layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 10.0F);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(getActivity(), 0.0F);
                if (progressInfo.getRank_1_ratio() == 1.0f && progressInfo.getRank_2_ratio() < 1.0f) {
                    rank1Icon.setVisibility(View.VISIBLE);
                    rank2Icon.setVisibility(View.INVISIBLE);
                    rank3Icon.setVisibility(View.INVISIBLE);
                    descText.setText(info.getDesc());
                    levelProgressLayout.setVisibility(View.GONE);
                } else if (progressInfo.getRank_2_ratio() == 1.0f || progressInfo.getRank_3_ratio() == 1.0f) {
                    rank1Icon.setVisibility(View.VISIBLE);
                    rank2Icon.setVisibility(View.VISIBLE);
                    if (progressInfo.getRank_3_ratio() == 1.0f) {
                        rank3Icon.setVisibility(View.VISIBLE);
                    } else {
                        rank3Icon.setVisibility(View.INVISIBLE);
                    }
                    if (viceProgressInfo != null &&
                            3 != info.getWithdraw_type()) {
                        int curGrade = viceProgressInfo.getCur_grade();
                        int gradeSize = viceProgressInfo.getCt();
                        int nextGrade = viceProgressInfo.getNext_grade();
                        // The format takes the description, then the current grade, the grade
                        // count and the next grade, in that order.
                        descText.setText(String.format(getResources().getString(R.string.ans_withdraw_desc),
                                info.getDesc(), curGrade, gradeSize, nextGrade));

                        // The vice ratio drives both the bar (as a whole percent) and the label
                        // (in hundredths of a percent through formatMoney).
                        int levelPercent = (int) (viceProgressInfo.getVice_ratio() * 100);
                        animateProgress(levelProgressBar, levelPercent);

                        int vicePercentHundredths = (int) (viceProgressInfo.getVice_ratio() * 10000);
                        String vicePercentText = formatMoney(vicePercentHundredths);
                        levelProgressText.setText(String.format(getResources().getString(R.string.ans_progress), vicePercentText));

                        levelProgressLayout.setVisibility(View.VISIBLE);
                    } else {
                        descText.setText(info.getDesc());
                        levelProgressLayout.setVisibility(View.GONE);
                    }
                }
            }
            progressLayout.setLayoutParams(layoutParams);
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_withdraw_immediately) { // 立即提现
            // Example: after a tap accepted at time t, a tap at t+400 ms is rejected and shows one
            // toast, and later taps before t+1000 ms are rejected silently. A tap at t+1200 ms is
            // accepted.
            if (lastClickTime != 0 && System.currentTimeMillis() - lastClickTime < 1000L) {
                if (!clickErrorShown) {
                    ToastUtils.show(getActivity(), getResources().getString(R.string.ans_error_click));
                    clickErrorShown = true;
                }
                return;
            }
            lastClickTime = System.currentTimeMillis();
            clickErrorShown = false;

            // Logged before any check, so every accepted tap counts, including taps that a later
            // check rejects.
            logWithdrawEvent(1, "0");

            if (getActivity() == null) {
                return;
            }
            if (withdrawAdapter == null) {
                return;
            }

            boolean networkAvailable = NetworkUtils.isNetworkAvailable(getActivity());
            if (!networkAvailable) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.common_string_network_error));
                logWithdrawEvent(4, "1");
                return;
            }

            final WithdrawInfo info = withdrawAdapter.getSelectedItem();
            final int position = withdrawAdapter.getSelectedPosition();
            // Tapping withdraw on the first tier during the first-time guide ends the hand
            // animation.
            if (position == 0 && isGuideAvailable()) {
                hideGuideHand();
            }
            // Placeholder "answer more" tiles only show a hint and never send a request.
            boolean isAnswerMore = info != null && info.getType() == WithdrawAdapter.TYPE_ANSWER_MORE;
            if (isAnswerMore) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.ans_answer_more_click));
                return;
            }

            String token = LoginManager.getInstance().getToken();
            // With no token, a login is started and the list is reloaded afterwards. No withdrawal
            // is sent on this tap.
            if (StringUtils.isEmpty(token)) {
                loginThenRefresh();
                return;
            }

            // The first tier requires at least 5 answered questions.
            if (position == 0 && AnswerState.getInstance().answerCount < 5) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.ans_toast_not_condition));
                logWithdrawEvent(4, "3");
                return;
            }

            if (info == null) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.ans_toast_not_condition));
                return;
            }

            if (withdrawUser != null) {
                int curLevel = withdrawUser.getCur_level();
                // Example: with cur_level 2, a level-4 tier is refused and a level-3 tier is
                // allowed. Types 3 and 4 are exempt from this check.
                if (info.getWithdraw_level() > curLevel + 1) {
                    if (3 != info.getWithdraw_type() && 4 != info.getWithdraw_type()) {
                        ToastUtils.show(getActivity(), getResources().getString(R.string.ans_toast_withdraw_error));
                        logWithdrawEvent(4, "4");
                        return;
                    }
                }
            }

            // Status 1 means the tier has already been withdrawn, and status 2 means a withdrawal
            // is in progress. Neither sends a request.
            if (info.getStatus() == 1) {
                if (info.getWithdraw_type() == 4) {
                    ToastUtils.show(getActivity(), getResources().getString(R.string.ans_toast_withdraw_welfare));
                } else {
                    ToastUtils.show(getActivity(), getResources().getString(R.string.ans_toast_withdraw_done));
                }
                logWithdrawEvent(4, "5");
                return;
            }
            if (info.getStatus() == 2) {
                ToastUtils.show(getActivity(), getResources().getString(R.string.ans_withdraw_new_doing));
                logWithdrawEvent(9, "0");
                return;
            }
            // The balance check runs only when cached user data with an account part exists.
            // Otherwise the server decides.
            if (userInfo != null &&
                    userInfo.getAccountBean() != null) {
                if (userInfo.getAccountBean().getBalance() < info.getMoney()) {
                    ToastUtils.show(getActivity(), getResources().getString(R.string.ans_toast_not_condition));
                    logWithdrawEvent(4, "3");
                    return;
                }
            }

            // Sends the amount, type and level of the tier, and the pending mode, to the server.
            GameApi.getInstance().withdraw(info.getMoney(), info.getWithdraw_type(), info.getWithdraw_level(), WithdrawFragment.pendingWithdrawMode, new ApiCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleWithdrawResponse((WithdrawResponse) data);
                }

                @Override
                public void onError(int errorCode, String message) {
                    // On a request failure, the error code is logged, the server message is shown
                    // and the home tab is opened.
                    logWithdrawEvent(4, String.valueOf(errorCode));
                    if (getActivity() == null) {
                        return;
                    }
                    ToastUtils.show(getActivity(), message);
                    refreshHome();
                }

                public void handleWithdrawResponse(WithdrawResponse data) {
                    if (data != null) {
                        RespCommon common = data.getRespCommon();
                        // A return code of 0 is a success. The fragment must still be alive before
                        // any UI is touched.
                        if (common.getRet() == 0) {
                            if (!ActivityUtils.isAlive(WithdrawFragment.this)) {
                                return;
                            }

                            int withdrawLevel = info.getWithdraw_level();
                            // Keeps the tier for the success dialog shown by showWithdrawResult.
                            AnswerState.getInstance().rewardInfo = info;
                            // A level-1 withdrawal gets the dialog. Other levels get a toast and a
                            // switch to the home tab.
                            onWithdrawSuccess(1 == withdrawLevel);

                            guideDismissed = false;

                            showLotteryBanner();
                            AnswerPrefs.getInstance().setRewardShown(true);

                            // Mode 1 also refreshes answers and the lottery, and the list reload
                            // updates each tier's status.
                            loadUserInfo(1);
                            loadWithdrawList();

                            // Level 1 logs event type 3. Levels 2 to 6 log type 9.
                            if (1 == withdrawLevel) {
                                logWithdrawEvent(3, "0");

                                AnswerPrefs.getInstance().setCurrentLevelReady(true);
                            } else if (2 == withdrawLevel
                                    || 3 == withdrawLevel
                                    || 4 == withdrawLevel
                                    || 5 == withdrawLevel
                                    || 6 == withdrawLevel) {
                                logWithdrawEvent(9, "0");
                            }

                            if (answerViewModel != null) {
                                UserInfoResponse.DataBean userInfo = UserInfoCache.get();
                                UserInfoResponse.DataBean.UserBean user = userInfo.getUser();
                                String name = user.getNickname();
                                String nickname = "";
                                if (!StringUtils.isEmpty(name)) {
                                    // Masks the nickname to its first and last characters. For
                                    // example, "abcd" becomes "a***d", and a one-character name
                                    // "a" becomes "a***a".
                                    nickname = name.charAt(0) + "***" + name.charAt(name.length() - 1);
                                }
                                Bundle bundle = answerViewModel.buildParams("addSelfWithdrawDatas");
                                bundle.putString("key_params_1", user.getAvatar());
                                bundle.putString("key_params_2", nickname);
                                // The amount is divided by 100 for the message, so 150 is sent as
                                // 1.5.
                                bundle.putFloat("key_params_3", data.getMoney() / 100.0F);
                                answerViewModel.dispatch(bundle);
                            }
                        } else {
                            // A non-zero return code shows the server message, logs the code and
                            // opens the home tab.
                            ToastUtils.show(getActivity(), common.getMsg());
                            logWithdrawEvent(4, String.valueOf(common.getRet()));
                            refreshHome();
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.iv_user_avatar) { // 头像
            String token = LoginManager.getInstance().getToken();
            // The avatar starts a login only when the user is not logged in.
            if (!StringUtils.isEmpty(token)) {
                return;
            }
            loginThenRefresh();
        } else if (v.getId() == R.id.iv_settings) { // 设置
            showSettingsPopup();
        } else if (v.getId() == R.id.tv_feedback) { // 帮助与反馈
            // Each settings entry navigates through ARouter and then closes the popup.
            ARouter.getInstance().build("/setting/FeedBackActivity").navigation();
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }
        } else if (v.getId() == R.id.tv_about) { // 关于我们
            ARouter.getInstance().build("/setting/CnAboutActivity").navigation();
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }
        } else if (v.getId() == R.id.tv_user_agrement) { // 用户协议
            ARouter.getInstance().build("/splash/SplashWebViewActivity")
                    .withInt(SplashWebViewActivity.EXTRA_LAUNCH, SplashWebViewActivity.LAUNCH_USER_AGREEMENT)
                    .navigation();
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }
        }
    }

    private void showTipDialog() {
        if (getActivity() == null) {
            return;
        }
        NewbieBenefitsDialog.show(getActivity(), true);
    }

    /**
     * Does nothing when the fragment is detached or the host is not HomeActivity.
     */
    private void refreshHome() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity() instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) getActivity();
            activity.switchToHomeTab();
        }
    }

    /**
     * When ads are enabled, the result waits for the reward ad and is shown on the first of its
     * show or close callbacks. When ads are disabled, the result is shown at once.
     */
    private void onWithdrawSuccess(final boolean isFirstLevel) {
        if (AnswerConfig.isAdEnabled()) {
            RewardAdHelper.showRewardAd(getActivity(), new RewardAdListener() {
                // One ad reports both its show and its close; the result is shown once.
                private boolean resultShown;

                @Override
                public void onAdShown() {
                    showResultOnce();
                }

                @Override
                public void onAdClosed(boolean success) {
                    showResultOnce();
                }

                private void showResultOnce() {
                    if (!resultShown) {
                        resultShown = true;
                        showWithdrawResult(isFirstLevel);
                    }
                }

                @Override
                public void onAdFailed() {

                }
            }, (byte) 4);
        } else {
            showWithdrawResult(isFirstLevel);
        }
    }

    /**
     * Levels other than 1 switch to the home tab and show a toast. Level 1 opens the success
     * dialog for the stored tier.
     */
    private void showWithdrawResult(final boolean isFirstLevel) {
        if (!isFirstLevel) {
            refreshHome();
            ToastUtils.show(getActivity(), getResources().getString(R.string.dialog_withdraw_suc_title));
            return;
        }

        WithdrawSuccessDialog dialog = new WithdrawSuccessDialog(getActivity());
        dialog.show(AnswerState.getInstance().rewardInfo, new RewardCallback() {
            @Override
            public void onConfirm() {
                // Confirming opens the home tab. If the current fragment there is an
                // AnswerFragment, the tip dialog and its newbie dialog follow.
                if (getActivity() == null || !(getActivity() instanceof HomeActivity)) {
                    return;
                }
                HomeActivity activity = (HomeActivity) getActivity();
                activity.switchToHomeTab();
                Fragment fragment = activity.getCurrentFragment();
                if (fragment instanceof AnswerFragment) {
                    showTipDialog();
                    ((AnswerFragment) fragment).showNewbieDialog();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Starts a login or session refresh. On success it redraws the header, reloads the list and
     * resets the answer flow. Failure and success both clear suppressRefresh.
     */
    public void loginThenRefresh() {
        suppressRefresh = true;
        UserSessionManager.getInstance().ensureLogin(new UserSessionManager.OnSessionRefreshCallback() {
            @Override
            public void onFailure(int errorCode) {
                logWithdrawEvent(4, String.valueOf(errorCode));

                suppressRefresh = false;
            }

            @Override
            public void onSuccess() {
                refreshUserInfo();
                loadWithdrawList();
                clearAndRefreshAnswers();

                suppressRefresh = false;
                logWithdrawEvent(2, "0");
            }
        });
    }

    /**
     * The order matters: the clear command goes first and "refreshData" after it, both through the
     * shared view model.
     */
    private void clearAndRefreshAnswers() {
        if (answerViewModel != null) {
            Bundle clearBundle = answerViewModel.buildParams("clearAndRequestQuestion");
            answerViewModel.dispatch(clearBundle);

            Bundle refreshBundle = answerViewModel.buildParams("refreshData");
            answerViewModel.dispatch(refreshBundle);
        }
    }

    private void refreshAnswers() {
        if (answerViewModel != null) {
            Bundle refreshBundle = answerViewModel.buildParams("refreshData");
            answerViewModel.dispatch(refreshBundle);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hand is hidden, and the level request is dropped, so the next visit starts without a
        // highlight.
        hideGuideHand();

        pendingWithdrawMode = 0; // 重置
        currentLevel = 0;
        highlightIndex = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The banner, adapter, list, user data, bar animators and any open guide are released with
        // the view, so nothing keeps the destroyed layout alive.
        LotteryBannerHelper.release(lotteryBanner);

        withdrawList = null;
        if (withdrawAdapter != null) {
            withdrawAdapter.release();
            withdrawAdapter = null;
        }

        userInfo = null;
        if (rank1Animator != null) {
            rank1Animator.cancel();
            rank1Animator = null;
        }
        if (rank2Animator != null) {
            rank2Animator.cancel();
            rank2Animator = null;
        }
        if (rank3Animator != null) {
            rank3Animator.cancel();
            rank3Animator = null;
        }

        if (GuideManager.getInstance().isShowing()) {
            GuideManager.getInstance().dismiss();
        }
    }

    /**
     * Shows the amount, with a button that switches to the home tab. The header and answers reload
     * at once, without waiting for the button.
     */
    private void showLotteryAddDialog(float value) {
        final MoneyDialog dialog = new MoneyDialog(getActivity());
        dialog.show(String.valueOf(value), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getContext() instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) v.getContext();
                    if (homeActivity != null) {
                        homeActivity.switchToHomeTab();
                    }
                }
            }
        });
        loadUserInfo(1);
    }

    /**
     * The first-time guide runs only while the reward-shown flag is unset and after at least 5
     * answers.
     */
    public static boolean isGuideAvailable() {
        return !AnswerPrefs.getInstance().isRewardShown()
                && AnswerState.getInstance().answerCount >= 5;
    }

    /**
     * Runs 200 ms later, once the grid has had time to lay out its rows. It shows the hand on the
     * first tier, or the step overlay if the guide was dismissed, or the hand on the highlighted
     * tier when a level was requested.
     */
    private void scheduleGuide() {
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (withdrawAdapter == null) {
                    return;
                }
                if (isGuideAvailable()) {
                    if (!guideDismissed) {
                        RecyclerView.ViewHolder viewHolder = withdrawRecycler.findViewHolderForAdapterPosition(0);
                        if (viewHolder != null) {
                            showGuideHand(viewHolder.itemView);
                        }
                    } else {
                        showWithdrawGuide();
                    }
                } else if (WithdrawFragment.currentLevel != 0) {
                    RecyclerView.ViewHolder viewHolder = withdrawRecycler.findViewHolderForAdapterPosition(highlightIndex);
                    if (viewHolder != null) {
                        View view = viewHolder.itemView;
                        showGuideHand(view);
                    }
                }
            }
        }, 200);
    }

    /**
     * Runs on the target's next frame. It reuses one hand view, places it from the target's window
     * position, and plays the shared bob animation.
     */
    private void showGuideHand(final View target) {
        if (getActivity() == null) {
            return;
        }
        target.post(new Runnable() {
            @Override
            public void run() {
                if (handImage == null) {
                    handImage = new ImageView(getActivity());
                    handImage.setImageResource(R.drawable.ans_hands);
                } else {
                    handImage.setVisibility(View.VISIBLE);
                }
                // A hand still attached, to this guide layout or to the one of an earlier view, is
                // removed from its parent before it is re-added.
                if (handImage.getParent() != null) {
                    ((ViewGroup) handImage.getParent()).removeView(handImage);
                }
                int[] location = new int[2];
                target.getLocationInWindow(location);
                // A position of (0, 0) means the target is not laid out yet. The first grid row is
                // tried instead, and if that is also at (0, 0) the hand is not shown.
                if (location[0] == 0 && location[1] == 0) {
                    RecyclerView.ViewHolder viewHolder = withdrawRecycler.findViewHolderForAdapterPosition(0);
                    if (viewHolder != null) {
                        viewHolder.itemView.getLocationInWindow(location);
                    }
                }
                if (location[0] == 0 && location[1] == 0) {
                    return;
                }
                int width = target.getWidth();
                int height = target.getHeight();
                int handWidth = DensityUtils.dp2px(getActivity(), 43.0F); // 手指宽度
                int handHeight = DensityUtils.dp2px(getActivity(), 55.0F); // 手指高度
                int scrollY = scrollView.getScrollY();
                // Example: at 3x density, with y = 500, height = 100 and scroll 0, the top is 500
                // - 216 + 50 = 334. The left edge is the target's horizontal centre.
                int top = location[1] - DensityUtils.dp2px(getActivity(), 72.0F) + height / 2 + scrollY;
                int left = location[0] + width / 2;
                guideLayout.addView(handImage);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) handImage.getLayoutParams();
                layoutParams.width = handWidth;
                layoutParams.height = handHeight;
                layoutParams.topMargin = top;
                layoutParams.leftMargin = left;
                handImage.setLayoutParams(layoutParams);

                if (handAnimator == null) {
                    // Moves 30 px right and down and back again, repeating forever, 500 ms each
                    // way.
                    ObjectAnimator animatorX = ObjectAnimator.ofFloat(handImage, "translationX", 30);
                    animatorX.setRepeatCount(ObjectAnimator.INFINITE);
                    animatorX.setRepeatMode(ObjectAnimator.REVERSE);
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(handImage, "translationY", 30);
                    animatorY.setRepeatCount(ObjectAnimator.INFINITE);
                    animatorY.setRepeatMode(ObjectAnimator.REVERSE);
                    handAnimator = new AnimatorSet();
                    handAnimator.setDuration(500);
                    handAnimator.playTogether(animatorX, animatorY);
                }

                handAnimator.start();
            }
        });
    }

    /**
     * Stops the animation and hides the hand view. The view stays attached, so showGuideHand can
     * reuse it.
     */
    private void hideGuideHand() {
        if (handAnimator != null
                && handAnimator.isRunning()) {
            handAnimator.cancel();
        }
        if (handImage != null) {
            handImage.clearAnimation();
            if (handImage.getVisibility() == View.VISIBLE) {
                handImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The input is in hundredths. The scale drops trailing zeros: 1200 gives "12", 1250 gives
     * "12.5" and 1234 gives "12.34". For a negative input, Java's remainder keeps the sign, so
     * -1250 still gives "-12.5".
     */
    public static String formatMoney(int money) {
        BigDecimal bigDecimal = new BigDecimal(money / 100.0);
        return bigDecimal.setScale(money % 100 == 0 ? 0 : money % 10 == 0 ? 1 : 2,
                BigDecimal.ROUND_HALF_DOWN).toString();
    }

    private void showSettingsPopup() {
        if (getActivity() == null) {
            return;
        }
        // Built once. The transparent background together with outside touch lets a tap outside
        // close the popup, and its entries send their clicks back to onClick.
        if (settingsPopup == null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.ans_pop_settings, null);
            contentView.findViewById(R.id.tv_feedback).setOnClickListener(this);
            contentView.findViewById(R.id.tv_about).setOnClickListener(this);
            contentView.findViewById(R.id.tv_user_agrement).setOnClickListener(this);
            settingsPopup = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            settingsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            settingsPopup.setOutsideTouchable(true);
            settingsPopup.setTouchable(true);
            settingsPopup.setFocusable(true);
        }
        settingsPopup.showAsDropDown(settingsButton);
    }

    public void logWithdrawEvent(int type, String value) {
        // The event type is narrowed to a byte, so only values from -128 to 127 keep their value.
        StatisticsHelper.logEvent((byte) type, value);
    }

    private void animateRankProgress(final int rank1Percent, final int rank2Percent, final int rank3Percent) {
        rank1Progress.setProgress(0);
        rank2Progress.setProgress(0);
        rank3Progress.setProgress(0);
        // Earlier animators are cancelled before being replaced or skipped, so an old chain cannot
        // keep writing into the bars.
        if (rank1Animator != null) {
            rank1Animator.cancel();
        }
        if (rank2Animator != null) {
            rank2Animator.cancel();
        }
        if (rank3Animator != null) {
            rank3Animator.cancel();
        }
        // When all three bars are 0, they are left empty and no animators are built.
        if (rank1Percent == 0
                && rank2Percent == 0
                && rank3Percent == 0) {
            return;
        }
        // Bar 1 takes 8 ms per percent, with a minimum of 300 ms. Bars 2 and 3 take 1 ms per
        // percent. For example, percents of 100, 50 and 0 give 800 ms and 50 ms, and bar 3 never
        // starts.
        long rank1Duration = (long) (0.8 * 10 * rank1Percent);
        long rank2Duration = (long) (0.1 * 10 * rank2Percent);
        long rank3Duration = (long) (0.1 * 10 * rank3Percent);
        // Bar 2 starts only after bar 1 reaches 100, and bar 3 only after bar 2 reaches 100. A
        // partial bar 1 therefore leaves the other two at 0. Nothing is animated when bar 1 is 0
        // or above 100.
        if (rank1Percent > 0 && rank1Percent <= 100) {
            if (rank1Duration < 300) {
                rank1Duration = 300;
            }
            rank1Animator = ValueAnimator.ofInt(0, rank1Percent);
            rank2Animator = ValueAnimator.ofInt(0, rank2Percent);
            rank3Animator = ValueAnimator.ofInt(0, rank3Percent);
            rank1Animator.setDuration(rank1Duration);
            rank2Animator.setDuration(rank2Duration);
            rank3Animator.setDuration(rank3Duration);
            rank1Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animationProgress = (Integer) animator.getAnimatedValue();
                    if (animationProgress >= 0 && animationProgress <= 100) {
                        rank1Progress.setProgress(animationProgress);
                        if (animationProgress == 100) {
                            if (rank2Percent > 0 && rank2Percent <= 100) {
                                rank2Animator.start();
                            }
                        }
                    } else {
                        rank1Progress.setProgress(0);
                    }
                }
            });
            rank2Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animationProgress = (Integer) animator.getAnimatedValue();
                    if (animationProgress >= 0 && animationProgress <= 100) {
                        rank2Progress.setProgress(animationProgress);
                        if (animationProgress == 100) {
                            if (rank3Percent > 0 && rank3Percent <= 100) {
                                rank3Animator.start();
                            }
                        }
                    } else {
                        rank2Progress.setProgress(0);
                    }
                }
            });
            rank3Animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animationProgress = (Integer) animator.getAnimatedValue();
                    if (animationProgress >= 0 && animationProgress <= 100) {
                        rank3Progress.setProgress(animationProgress);
                    } else {
                        rank3Progress.setProgress(0);
                    }
                }
            });
            rank1Animator.start();
        }
    }

    /**
     * Runs for 10 ms per percent, so 60% takes 600 ms. A percent of 0 starts no animator.
     */
    private void animateProgress(final ProgressBar progressBar, final int percent) {
        if (progressBar == null) {
            return;
        }
        if (percent == 0) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, percent);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int animationProgress = (Integer) animator.getAnimatedValue();
                if (animationProgress >= 0 && animationProgress <= 100) {
                    progressBar.setProgress(animationProgress);
                } else {
                    progressBar.setProgress(0);
                }
            }
        });
        animator.setDuration(percent * 10);
        animator.start();
    }

    /**
     * Only in progress mode: scrolls the page to the top, switches scheduleGuide to the step
     * overlay and hides the lottery banner.
     */
    public void dismissGuide() {
        if (!AnswerConfig.isProgressMode()) {
            return;
        }
        scrollView.scrollTo(0, 0);
        guideDismissed = true;
        hideLotteryBanner();
    }

    private void hideLotteryBanner() {
        lotteryContainer.setVisibility(View.GONE);
    }

    /**
     * Recreates the banner if needed and adds it only when the container is empty, so one banner
     * never ends up attached twice.
     */
    private void showLotteryBanner() {
        if (lotteryBanner == null) {
            lotteryBanner = LotteryBannerHelper.create(getContext());
        }
        if (lotteryContainer.getChildCount() == 0) {
            lotteryContainer.addView(lotteryBanner);
        }
        lotteryContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Guide step 3 is shown at most once, as recorded by the step 3 flag in AnswerPrefs. It
     * targets the first tier, falling back to the grid's first child, and is skipped while another
     * guide is open.
     */
    private void showWithdrawGuide() {
        if (GuideManager.getInstance().isShowing()) {
            return;
        }
        if (AnswerPrefs.getInstance().isGuideStepShown(3)) {
            return;
        }

        View targetView = withdrawRecycler.getChildAt(0);
        RecyclerView.ViewHolder viewHolder = withdrawRecycler.findViewHolderForAdapterPosition(0);

        if (viewHolder != null) {
            targetView = viewHolder.itemView;
        }
        if (targetView == null) {
            return;
        }

        GuideManager.getInstance().show(getActivity(), targetView,
                3, guideListener);
        AnswerPrefs.getInstance().setGuideStepShown(3, true);
    }

    /**
     * Guide step 4 points at the withdraw button under the same once-only rule, using the step 4
     * flag.
     */
    private void showWithdrawButtonGuide() {
        if (GuideManager.getInstance().isShowing()) {
            return;
        }
        if (AnswerPrefs.getInstance().isGuideStepShown(4)) {
            return;
        }
        if (withdrawButton == null) {
            return;
        }
        GuideManager.getInstance().show(getActivity(), withdrawButton,
                4, guideListener);
        AnswerPrefs.getInstance().setGuideStepShown(4, true);
    }

    /**
     * Advancing from step 3 taps the first tier through the normal item listener and then opens
     * step 4. Advancing from step 4 taps the withdraw button, which runs every check in onClick.
     */
    private GuideManager.GuideStepListener guideListener = new GuideManager.GuideStepListener() {
        @Override
        public void onStepStart(int type) {

        }

        @Override
        public void onStepEnd(int type) {

        }

        @Override
        public void onStepChanged(int type) {
            if (type == 3) {
                RecyclerView.ViewHolder viewHolder
                        = withdrawRecycler.findViewHolderForAdapterPosition(0);
                if (viewHolder != null) {
                    viewHolder.itemView.performClick();
                }

                showWithdrawButtonGuide();
            } else if (type == 4) {
                withdrawButton.performClick();
            }
        }
    };
}
