/*
 * Hosts the app's home screen, a non-swipeable pager of tab pages driven by a bottom navigation
 * bar whose tabs depend on video mode and on whether the user is a task user. onCreate wires
 * views, pager, navigation, reward listeners, the network listener and the view-model observer, in
 * that order, because each later step relies on views found earlier. Pager swipes and bar taps
 * both go through selectTab or onPageSelected, which keep the pager, the bar, the bottom line and
 * the tab-1 red dot in step. Results from other screens come back through onActivityResult and are
 * turned into view-model dispatches, while the back key runs a guide, tab, dialog and double-press
 * exit sequence.
 */
package com.special.answer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.SlidingViewPager;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.debris.CollectDebrisActivity;
import com.special.answer.dialog.exit.ExitDialogHelper;
import com.special.answer.stat.ClickEventBuilder;
import com.special.answer.report.SourceTracker;
import com.special.answer.report.TaskStatusReporter;
import com.special.answer.guide.GuideManager;
import com.special.answer.home.BottomNavigationView;
import com.special.answer.home.CardTypeHolder;
import com.special.answer.home.HomeFragment;
import com.special.answer.home.HomePagerAdapter;
import com.special.answer.home.HomeTabTracker;
import com.special.answer.home.VideoAnswerFragment;
import com.special.answer.home.timer.HomeTimer;
import com.special.answer.lottery.TurntableActivity;
import com.special.answer.reward.RewardManager;
import com.special.answer.reward.ad.RewardAdHelper;
import com.special.answer.util.GeneralApplicationObserver;
import com.special.answer.util.NetworkManager;
import com.special.base.analytics.AnalyticsManager;
import com.special.base.activity.BaseActivity;
import com.special.base.service.PermanentService;
import com.special.app.AppUtils;
import com.special.common.util.ActivityUtils;
import com.special.common.util.DeviceUtils;
import com.special.common.onePxForTask.KeepTaskOnepxActivity;
import com.special.gamebase.core.GameBaseManager;
import com.special.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
@Route(path = "/answer/HomeActivity")
public class HomeActivity extends FragmentActivity {
    /**
     * Shared by every instance of this activity. A first back press sets it, and DelayHandler
     * clears it 2000 ms later, or onDestroy at once. A second press inside that window finishes
     * the activity.
     */
    private static boolean exitPending = false;
    /**
     * Index of the home page; handleBackPress treats any other page as a reason to return here
     * before exiting.
     */
    private final int defaultTab = 0;
    private RelativeLayout tabLayout;
    private View bgBottomView;
    private View lineBottomView;
    private SlidingViewPager viewPager;
    private BottomNavigationView bottomNav;
    private HomePagerAdapter pagerAdapter;
    private DelayHandler exitHandler;
    /**
     * Created lazily on the first back press that needs it, then reused.
     */
    private ExitDialogHelper exitDialog;
    /**
     * Kept for onActivityResult; every use there checks it for null first.
     */
    private AnswerViewModel answerViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.setStatusBar(getWindow(), false);
        if (DeviceUtils.isVideoMode()) {
            setContentView(R.layout.activity_video_answer_main);
        } else {
            setContentView(R.layout.activity_answer_main);
        }
        // The view model is obtained before the views are built, so results dispatched later
        // already have a target.
        answerViewModel = AnswerViewModel.obtain(this);
        checkDailyReset();
        ClickEventBuilder.init(this);
        // initViews must run before setupPager and setupBottomNav, since both read viewPager and
        // bottomNav, which it looks up.
        initViews();
        setupPager();
        setupBottomNav();
        initGameSdk();

        exitHandler = new DelayHandler();
        registerRewardListeners();
        NetworkManager.getInstance().addListener(this);
        observeAnswerState();
        RewardManager.grantReward(RewardManager.TYPE_LAUNCH, 0);
        //开启常驻服务
        PermanentService.start(1, 1);
        //注册app退出到后台监听
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new GeneralApplicationObserver());
    }

    private void initViews() {

        tabLayout = findViewById(R.id.rl_tab);
        bgBottomView = findViewById(R.id.vBgBottom);
        lineBottomView = findViewById(R.id.vLineBottom);
        viewPager = findViewById(R.id.vp);
        // Swiping between pages is turned off, so pages change only through selectTab or
        // setCurrentItem.
        viewPager.setSlidingEnable(false);
        bottomNav = findViewById(R.id.bottom_nav);
        // Tabs are built here, right after bottomNav is found and before setupBottomNav selects
        // the default tab.
        setupTabs();

    }

    private void setupBottomNav() {
        selectTab(defaultTab);
        bottomNav.setOnItemClickListener(new BottomNavigationView.OnItemClickListener() {
            @Override
            public void onItemClick(BottomNavigationView.TabItem item) {
                // A null item or a pager that is not yet set is ignored, so a tap can't select a
                // page that has no view behind it.
                if (item == null) {
                    return;
                }
                if (viewPager == null) {
                    return;
                }
                if (item.tabId == 0) {
                    selectTab(0);
                    new ClickEventBuilder()
                            .setEventType((byte) 7)
                            .report();
                } else if (item.tabId == HomePagerAdapter.TAB_TASK) {
                    selectTab(HomePagerAdapter.TAB_TASK);
                    new ClickEventBuilder()
                            .setEventType((byte) 8)
                            .report();
                } else if (item.tabId == HomePagerAdapter.TAB_KNOWLEDGE) {
                    // The knowledge tab reports one of two event types, and video mode with the
                    // task tab enabled picks the first.
                    selectTab(HomePagerAdapter.TAB_KNOWLEDGE);
                    // 上报短视频tab 点击
                    if (DeviceUtils.isVideoMode() && AnswerConfig.isTaskTabEnabled()) {
                        new ClickEventBuilder()//针对短视频任务
                                .setEventType((byte) 25)
                                .report();
                    } else {
                        new ClickEventBuilder()
                                .setEventType((byte) 10)
                                .report();
                    }
                } else if (item.tabId == HomePagerAdapter.TAB_ME) {
                    new ClickEventBuilder()
                            .setEventType((byte) 27)
                            .report();
                    selectTab(HomePagerAdapter.TAB_ME);
                }
            }
        });
    }

    /**
     * Builds the bar's tab list from two flags. Every user gets the answer tab first. In video
     * mode, non-task users get knowledge and "my", and task users get the task tab only if it is
     * enabled, then "me". Outside video mode, task users get the video tab if it is enabled, then
     * task and "me", while non-task users are left with just the answer tab.
     */
    private void setupTabs() {
        List<BottomNavigationView.TabItem> tabs = new ArrayList<>();
        tabs.add(new BottomNavigationView.TabItem(
                R.drawable.tab_answer_select_icon, R.drawable.tab_answer_icon,
                R.drawable.tab_answer_select_text, R.drawable.tab_answer_text));
        if (DeviceUtils.isVideoMode()) {
            if (!AppUtils.isTaskUser()) {
                //非任务用户，显示知识tab
                tabs.add(new BottomNavigationView.TabItem(
                        R.drawable.tab_knowledge_select_icon, R.drawable.tab_knowledge_icon,
                        R.drawable.tab_knowledge_select_text, R.drawable.tab_knowledge_text));
                tabs.add(new BottomNavigationView.TabItem(
                        R.drawable.tab_my_select_icon, R.drawable.tab_my_icon,
                        R.drawable.tab_my_select_text, R.drawable.tab_my_text));
            } else {
                if (AnswerConfig.isTaskTabEnabled()) {
                    tabs.add(new BottomNavigationView.TabItem(
                            R.drawable.tab_task_select_icon, R.drawable.tab_task_icon,
                            R.drawable.tab_task_select_text, R.drawable.tab_task_text));
                    //任务模式下，上报任务tab显示
                    new ClickEventBuilder()
                            .setEventType((byte) 24)
                            .report();
                    // The task-tab display is reported both as a click event and as a task status.
                    TaskStatusReporter.report((byte) 1);
                }
                tabs.add(new BottomNavigationView.TabItem(
                        R.drawable.tab_me_select_icon, R.drawable.tab_me_icon,
                        R.drawable.tab_me_select_text, R.drawable.tab_me_text));
            }
        } else {
            if (AppUtils.isTaskUser()) {
                //在资讯模式下，任务用户并且开关打开，显示视频tab
                if (AnswerConfig.isVideoTabEnabled()) {
                    tabs.add(new BottomNavigationView.TabItem(
                            R.drawable.tab_video_select_icon, R.drawable.tab_video_icon,
                            R.drawable.tab_video_select_text, R.drawable.tab_video_text));
                    new ClickEventBuilder()
                            .setEventType((byte) 26)
                            .report();
                }
                //在资讯模式下，任务用户显示任务tab
                tabs.add(new BottomNavigationView.TabItem(
                        R.drawable.tab_task_select_icon, R.drawable.tab_task_icon,
                        R.drawable.tab_task_select_text, R.drawable.tab_task_text));
                tabs.add(new BottomNavigationView.TabItem(
                        R.drawable.tab_me_select_icon, R.drawable.tab_me_icon,
                        R.drawable.tab_me_select_text, R.drawable.tab_me_text));
            }
        }
        // The list order sets the tab positions that selectTab indexes match against the pager.
        bottomNav.setTabs(tabs);
    }


    /**
     * Moves the pager and the bar to the same index so they never disagree. In video mode the
     * bottom line is hidden on page 0 and shown on any other page. Outside video mode the line is
     * left as it was.
     */
    private void selectTab(int index) {
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(index);
        bottomNav.setCurrentItem(index);
        if (DeviceUtils.isVideoMode()) {
            if (index == 0) {
                lineBottomView.setVisibility(View.GONE);
            } else {
                lineBottomView.setVisibility(View.VISIBLE);
            }
        }

    }


    private void setupPager() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
        // The offscreen limit equals the page count, so every page stays alive instead of being
        // rebuilt when the user comes back to it.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is recorded by hand because the listener that records later changes is attached
        // only after this first selection.
        HomeTabTracker.getInstance().recordTab(0);
        selectTab(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                HomeTabTracker.getInstance().recordTab(position);//记录当前选择的tab位置

                bottomNav.setCurrentItem(position);
                // Tab 1's red dot has done its job once the user has seen that tab.
                if (position == 1) {
                    // The flag lives in AnswerState, so other code reading it sees that tab 1 has
                    // been seen.
                    AnswerState.getInstance().redDotShown = true;
                    refreshRedDot();
                }
                // Each page type gets its own visibility hook: HomeFragment is told it became
                // visible, and VideoAnswerFragment reports the video it is showing.
                if (getCurrentFragment() instanceof HomeFragment) {
                    ((HomeFragment) getCurrentFragment()).onPageVisible();
                } else if (getCurrentFragment() instanceof VideoAnswerFragment) {
                    ((VideoAnswerFragment) getCurrentFragment()).reportCurrentVideo();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() != 0) {
                    viewPager.getCurrentItem();
                }
            }
        });
    }

    //接入SDK
    private void initGameSdk() {
        GameBaseManager.getInstance().init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Defaults to 0 when the intent or its "from" extra is missing.
        int from = 0;
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", 0);
        }
        // This runs on every start, not only on creation, so the source and the display event are
        // reported again each time the screen comes back to the foreground.
        SourceTracker.setSource(from);
        //监控首页显示
        AnalyticsManager.getInstance().trackEvent(101, from);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, including when the app goes to the background.
        KeepTaskOnepxActivity.keepAlive(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoundManager.getInstance().release();
        // Pending reset messages are dropped so none arrive after the activity is gone.
        if (exitHandler != null) {
            exitHandler.removeCallbacksAndMessages(null);
        }
        // Cleared here instead, so a home screen opened later needs two presses again.
        exitPending = false;
        ClickEventBuilder.reset();
        NetworkManager.getInstance().removeListener(this);
        GuideManager.getInstance().dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back presses are routed to handleBackPress and never reach super.onKeyDown, so the
            // activity finishes only through the logic there.
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is not called, so getIntent in onStart keeps returning the intent the activity
        // was created with.
        registerRewardListeners();
        // The card type defaults to 0 when the extra is missing.
        CardTypeHolder.showCardType = intent.getIntExtra("showCardType", 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to the page on screen, if there is one.
        if (getCurrentFragment() == null) {
            return;
        }
        getCurrentFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 获取当前tab索引
     */
    public int getCurrentTabIndex() {
        // Returns -1 before the navigation bar has been looked up.
        return bottomNav != null ? bottomNav.getCurrentItem() : -1;
    }

    /**
     * 获取当前fragment
     *
     * @return fragment
     */
    public Fragment getCurrentFragment() {
        // Returns null before setupPager has created the adapter.
        return pagerAdapter != null ? pagerAdapter.getCurrentFragment() : null;
    }

    /**
     * 回到任务tab页面
     */
    public void switchToTaskTab() {
        if (ActivityUtils.isActivityInvalid(this))
            return;
        // Video mode without task users has no task tab; its "my" page holds the withdraw list.
        selectTab(DeviceUtils.isVideoMode() && !AppUtils.isTaskUser()
                ? HomePagerAdapter.TAB_ME : HomePagerAdapter.TAB_TASK);
    }

    public void switchToHomeTab() {
        if (ActivityUtils.isActivityInvalid(this))
            return;
        selectTab(0);
    }

    public void switchToMeTab(){
        if (ActivityUtils.isActivityInvalid(this))
            return;
        selectTab(HomePagerAdapter.TAB_ME);
    }
    /**
     * 返回键点击时的处理
     */
    private void handleBackPress() {
        if (GuideManager.getInstance().isShowing()) {
            GuideManager.getInstance().dismiss();
            return;
        }
        if (viewPager.getCurrentItem() != defaultTab) {
            switchToHomeTab();
            return;
        }
        if (!DeviceUtils.isVideoMode() && AppUtils.isTaskUser()) {
            if (exitDialog == null) {
                exitDialog = new ExitDialogHelper();
            }
            // When the helper shows a popup, that consumes this press and the double-press counter
            // is not touched.
            if (exitDialog.showNextPopup(this)) {
                return;
            }
        }
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    private void registerRewardListeners() {
        RewardAdHelper.attach(this);

        RewardAdHelper.attachListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //完成提现回调
        if (data != null && requestCode == 501 && resultCode == 601) {
            boolean isSuccess = data.getBooleanExtra("isSuccess", false);//提现是否成功
            int level = data.getIntExtra("level", 1);//提现档位
            float money = data.getFloatExtra("amount", 0.0f);//提现金额
            if (answerViewModel != null) {
                Bundle bundle = answerViewModel.buildParams("dailyWithdrawCallback");
                bundle.putBoolean("key_params_1", isSuccess);
                answerViewModel.dispatch(bundle);
            }
        } else if (requestCode == 801) {
            if (answerViewModel != null) {
                // The balance is reloaded from prefs into the shared state before the refresh is
                // dispatched, so the cash UI draws the stored value.
                AnswerState.getInstance().balance = AnswerPrefs.getInstance()
                        .getBalance();
                Bundle bundle = answerViewModel.buildParams("refreshCashUi");
                answerViewModel.dispatch(bundle);
            }
        } else if (requestCode == 802) {
            if (answerViewModel != null) {
                AnswerState.getInstance().balance = AnswerPrefs.getInstance()
                        .getBalance();
                Bundle bundle = answerViewModel.buildParams("refreshCashUi");
                answerViewModel.dispatch(bundle);
            }
            // Result 802 can also ask to return to the home tab, through its "go_to_more" flag.
            if (data != null && data.getBooleanExtra("go_to_more", false)) {
                switchToHomeTab();
            }
        } else if (resultCode == CollectDebrisActivity.RESULT_DEBRIS) {
            if (answerViewModel != null && data != null) {
                // Both counts default to 0 and are sent as the first and second parameters of the
                // refresh.
                int pendingNum = data.getIntExtra("pending_num", 0);
                int hasCount = data.getIntExtra("has_count", 0);
                Logger.log("CollectDebrisActivity", "pendingNum = " + pendingNum + ", hasCount = " + hasCount);
                Bundle bundle = answerViewModel.buildParams("refreshPhysicalExchangeView");
                bundle.putInt("key_params_1", pendingNum);
                bundle.putInt("key_params_2", hasCount);
                answerViewModel.dispatch(bundle);
            }
            // The jump back to the answer tab needs request 666 and the "skip_to_answer" flag as
            // well as the debris result.
            if (requestCode == 666 && data != null && data.getBooleanExtra("skip_to_answer", false)) {
                switchToHomeTab();
            }
        } else if (requestCode == TurntableActivity.REQUEST_CODE && answerViewModel != null && data != null) {
            // Defaults to 0 when the extra is missing, and is passed on to the lottery dialog as
            // its first parameter.
            final float randAmount = data.getFloatExtra("rand_amount", 0);
            Logger.log("chenyg", "randamount = " + randAmount);
            Bundle bundle = answerViewModel.buildParams("showLotteryAddDialog");
            bundle.putFloat("key_params_1", randAmount);
            answerViewModel.dispatch(bundle);
        }
    }

    /**
     * Resets the daily quotas once per local calendar day. The stored day string is compared with
     * today's, formatted as yyyyMMdd. On the first launch after midnight they differ, so the
     * answer limit goes back to 50 and the reward count to 20. Today's string is then stored, so
     * later launches that day skip the reset.
     */
    private void checkDailyReset() {
        String lastResetDate = AnswerPrefs.getInstance().getLastResetDate();
        String currentDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (!lastResetDate.equalsIgnoreCase(currentDate)) {
            AnswerPrefs.getInstance().setAnswerLimit(50);
            AnswerPrefs.getInstance().setRewardCount(20);
            AnswerPrefs.getInstance().setLastResetDate(currentDate);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch anywhere on the screen resets the home timer before the normal dispatch.
        HomeTimer.reset();
        return super.dispatchTouchEvent(ev);
    }

    private void observeAnswerState() {
        AnswerViewModel answerViewModel = AnswerViewModel.obtain(this);
        if (answerViewModel == null) {
            return;
        }
        // The observer is bound to this activity's lifecycle, so it only gets results while the
        // activity is active and is removed on destroy.
        answerViewModel.getResult().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleParams((Bundle) o);
            }

            public void handleParams(Bundle bundle) {
                String methodName = bundle.getString("key_params_method");
                if (methodName == null) {
                    return;
                }
                // Only "refreshRed" is acted on. Other method names, and bundles without one, are
                // ignored.
                switch (methodName) {
                    case "refreshRed":
                        refreshRedDot();
                        break;
                }
            }
        });
    }


    /**
     * Shows or hides the red dot on tab 1, and only when the task tab is enabled. In the alternate
     * mode the dot goes away only when cash is ready and the tab has been seen. Otherwise seeing
     * the tab is enough. For example, in alternate mode with cashReady false and redDotShown true,
     * dismiss is false and the dot stays.
     */
    private void refreshRedDot() {
        if (!AnswerConfig.isTaskTabEnabled()) {
            return;
        }
        boolean altRedDot = AnswerConfig.isAltRedDot();
        boolean dismiss;
        if (altRedDot) {
            dismiss = AnswerState.getInstance().cashReady && AnswerState.getInstance().redDotShown;
        } else {
            dismiss = AnswerState.getInstance().redDotShown;
        }
        bottomNav.setRedDotVisible(1, !dismiss);
    }

    public void setAdVisible(boolean visible) {
    }

    /**
     * Returns the view of tab 1 only when the video tab is enabled and page 1 really is a
     * VideoAnswerFragment. Otherwise, or when that tab is missing, it returns null.
     */
    public View getCurrentTabView() {
        if (AnswerConfig.isVideoTabEnabled() && pagerAdapter != null) {
            if (pagerAdapter.getCount() > 1 && pagerAdapter.getItem(1) instanceof VideoAnswerFragment) {
                return bottomNav.getTab(1) != null ? bottomNav.getTab(1).tabView : null;
            }
        }
        return null;
    }

    /**
     * A static nested class, so it holds no reference to an activity. It is created in onCreate
     * and posts to that thread's looper, and each message it gets clears exitPending.
     */
    private static class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    }

}
