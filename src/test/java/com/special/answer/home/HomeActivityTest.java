/*
 * Runs HomeActivity under Robolectric across the combinations of video mode and task user,
 * checking which tabs and pages it builds, how tab taps, back presses and activity results move
 * between them, and what they report. Each test stores settings and preferences, launches through
 * start, then drives the activity and inspects the pager, bottom navigation, dialogs, toasts,
 * analytics events and the Bundles posted to the AnswerViewModel result. setUp resets the server,
 * the analytics buffer and two in-memory AnswerState fields, because these singletons outlive a
 * single test. Several tests end by idling two seconds so the exit window a back press opens
 * lapses before the next test.
 */
package com.special.answer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.special.TestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.answer.SlidingViewPager;
import com.special.answer.debris.CollectDebrisActivity;
import com.special.answer.dialog.MoneyDialog;
import com.special.answer.dialog.exit.DailyDialog;
import com.special.answer.dialog.exit.DebrisDialog;
import com.special.answer.dialog.exit.ExitDialogBase;
import com.special.answer.dialog.exit.TaskDialog;
import com.special.answer.guide.GuideManager;
import com.special.base.analytics.AnalyticsManager;
import com.special.core.AppSettings;
import com.special.gamebase.cache.UserInfoCache;
import com.special.stub.server.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The Robolectric application, used both for the launcher lookup and for the "answer_prefs"
     * SharedPreferences that tests seed before launch.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Bundles posted to the result LiveData since the latest start; start clears it, so earlier
     * launches in the same test leave nothing behind at that point.
     */
    private final List<Bundle> messages = new ArrayList<>();

    @Before
    public void setUp() {
        // Restarted before every test so server-side state such as the logged-in user begins anew.
        GameServer.start();
        // Cleared so reported() sees only events raised by the current test.
        AnalyticsManager.getInstance().clear();
        // Each test is a fresh start of the app, whose in-memory state begins anew.
        AnswerState.getInstance().retainShownCount = 0;
        AnswerState.getInstance().redDotShown = false;
    }

    /** Starts the launcher activity of the manifest in the given mode and records the bus. */
    private ActivityController<HomeActivity> start(boolean video, boolean task, Bundle extras) {
        // The flags are stored as the strings "true" or "false" and must be set before
        // buildActivity, since the tabs are fixed when the activity is created.
        AppSettings.set("device.video_mode", String.valueOf(video));
        AppSettings.set("app.task_user", String.valueOf(task));
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the manifest's launcher is HomeActivity, so tests enter through the same intent
        // as the app icon.
        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        // setup() runs create, start, resume and makes the window visible; the idle that follows
        // runs work posted to the main looper during startup.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Observing after setup and then clearing drops the value LiveData hands a new observer at
        // once, so messages holds only posts made after this point.
        AnswerViewModel.obtain(controller.get()).getResult().observeForever(messages::add);
        messages.clear();
        // The answer page may open its first-question guide; the back-key tests start without it.
        GuideManager.getInstance().dismiss();
        return controller;
    }

    private HomeActivity launch(boolean video, boolean task) {
        return start(video, task, null).get();
    }

    private static SlidingViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.vp);
    }

    private static BottomNavigationView nav(HomeActivity home) {
        return home.findViewById(R.id.bottom_nav);
    }

    /**
     * Searches newest first, so when a method was posted several times the latest Bundle wins;
     * returns null if none matched, and callers that dereference it then fail the test.
     */
    private Bundle lastMessage(String method) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (method.equals(messages.get(i).getString("key_params_method"))) {
                return messages.get(i);
            }
        }
        return null;
    }

    /**
     * Prefix match: "answer_click click_type=8" also matches a recorded event that carries further
     * parameters after that text.
     */
    private static boolean reported(String event) {
        for (String e : AnalyticsManager.getInstance().getRecentEvents()) {
            if (e.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    /** The exit popup shown last; the game a popup opens may show its own dialogs after it. */
    private static Dialog exitPopup() {
        // Walks the shown dialogs from newest to oldest and skips any that are not exit popups;
        // null means no exit popup has been shown during this test.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof ExitDialogBase) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void back(HomeActivity home) {
        // Calls onKeyDown directly, so only the activity's own back handling runs; the idle lets
        // any dialog, toast or tab switch it posts take effect.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * task, knowledge and me are the expected values of the tab index constants, -1 where that tab
     * does not exist; pages are the expected fragment classes in tab order. Example: launch(true,
     * false) expects Answer, VideoAnswer, Withdraw with TAB_TASK -1, TAB_KNOWLEDGE 1, TAB_ME 2.
     */
    private static void assertPages(HomeActivity home, int task, int knowledge, int me, Class<?>... pages) {
        HomePagerAdapter adapter = (HomePagerAdapter) pager(home).getAdapter();
        assertEquals(pages.length, nav(home).getChildCount());
        assertEquals(pages.length, adapter.getCount());
        for (int i = 0; i < pages.length; i++) {
            Fragment page = adapter.getItem(i);
            assertEquals(pages[i], page.getClass());
            assertEquals(i, nav(home).getTab(i).tabId);
            // Every page is built, so no tab shows an empty page.
            assertNotNull(page.getView());
        }
        // The TAB_ constants are static yet hold different values from one launch to the next in a
        // single test, so each launch must assign them.
        assertEquals(task, HomePagerAdapter.TAB_TASK);
        assertEquals(knowledge, HomePagerAdapter.TAB_KNOWLEDGE);
        assertEquals(me, HomePagerAdapter.TAB_ME);
        // Whatever the mode, the first tab is the current one right after launch.
        assertTrue(home.getCurrentFragment() instanceof AnswerFragment);
    }

    @Test
    public void tabsAndPagesFollowTheFourModes() {
        assertPages(launch(true, false), -1, 1, 2,
                AnswerFragment.class, VideoAnswerFragment.class, WithdrawFragment.class);
        assertPages(launch(true, true), 1, -1, 2,
                AnswerFragment.class, WithdrawFragment.class, HomeFragment.class);
        assertPages(launch(false, true), 2, 1, 3,
                AnswerFragment.class, VideoAnswerFragment.class, WithdrawFragment.class, HomeFragment.class);
        // With neither flag there is a single answer page and every tab constant is -1.
        assertPages(launch(false, false), -1, -1, -1, AnswerFragment.class);
    }

    @Test
    public void tabTapSwitchesPageAndReportsItsEvent() {
        HomeActivity home = launch(false, true);
        // In this mode TAB_TASK is 2; the tap goes through the tab view's click handler as a
        // user's would.
        nav(home).getTab(HomePagerAdapter.TAB_TASK).tabView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager(home).getCurrentItem());
        assertEquals(2, home.getCurrentTabIndex());
        // Pager, activity and tab tracker must agree on the selected index.
        assertEquals(2, HomeTabTracker.getInstance().getCurrentTab());
        assertTrue(home.getCurrentFragment() instanceof WithdrawFragment);
        assertTrue(reported("answer_click click_type=8"));

        nav(home).getTab(HomePagerAdapter.TAB_KNOWLEDGE).tabView.performClick();
        // Checked with no idle, so the page switch takes effect inside the click itself.
        assertTrue(home.getCurrentFragment() instanceof VideoAnswerFragment);
        assertTrue(reported("answer_click click_type=10"));
    }

    @Test
    public void selectedMePageLoadsTheUser() {
        HomeActivity home = launch(false, true);
        // The answer page logs the user in on start; the me page loads the user again when selected.
        TestSupport.waitFor(() -> UserInfoCache.get() != null);
        UserInfoCache.clear();
        home.switchToMeTab();
        HomeFragment me = (HomeFragment) home.getCurrentFragment();
        TestSupport.waitFor(() -> UserInfoCache.get() != null);
        TextView name = me.getView().findViewById(R.id.tv_me_name);
        assertEquals(UserInfoCache.get().getUser().getNickname(), name.getText().toString());
    }

    @Test
    public void taskCallersOpenTheWithdrawPageInVideoModeWithoutTaskUser() {
        HomeActivity home = launch(true, false);
        home.findViewById(R.id.tv_title_cash_tip).performClick();
        assertTrue(home.getCurrentFragment() instanceof WithdrawFragment);
    }

    @Test
    public void switchesResumeOnlyTheShownPage() {
        HomeActivity home = launch(true, true);
        HomePagerAdapter adapter = (HomePagerAdapter) pager(home).getAdapter();
        // getItem returns the same instance the pager shows, so its resumed state can be checked
        // across switches; a built but unshown page is not resumed.
        Fragment withdraw = adapter.getItem(HomePagerAdapter.TAB_TASK);
        assertFalse(withdraw.isResumed());

        home.switchToTaskTab();
        assertEquals(HomePagerAdapter.TAB_TASK, home.getCurrentTabIndex());
        assertTrue(withdraw.isResumed());
        // Switching resumes the shown page and leaves the others paused.
        assertFalse(adapter.getItem(0).isResumed());

        home.switchToMeTab();
        assertTrue(home.getCurrentFragment() instanceof HomeFragment);
        assertFalse(withdraw.isResumed());

        home.switchToHomeTab();
        assertEquals(0, home.getCurrentTabIndex());
        assertTrue(adapter.getItem(0).isResumed());
    }

    @Test
    public void backClosesGuideThenReturnsToFirstTab() {
        HomeActivity home = launch(false, true);
        home.switchToTaskTab();
        List<String> steps = new ArrayList<>();
        // Shows a guide at step 5 anchored on tab 1's view; the listener records each callback in
        // order.
        GuideManager.getInstance().show(home, nav(home).getTab(1).tabView, 5, new GuideManager.GuideStepListener() {
            public void onStepStart(int step) {
                steps.add("start" + step);
            }

            public void onStepChanged(int step) {
                steps.add("changed" + step);
            }

            public void onStepEnd(int step) {
                steps.add("end" + step);
            }
        });
        back(home);
        assertFalse(GuideManager.getInstance().isShowing());
        // Closing the guide by back gives a start and an end callback with no step change, and
        // does not move off tab 2.
        assertEquals("[start5, end5]", steps.toString());
        assertEquals(2, home.getCurrentTabIndex());

        // With no guide left, back from a non-first tab returns to tab 0 rather than exiting.
        back(home);
        assertEquals(0, home.getCurrentTabIndex());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backShowsExitPopupsInConfiguredOrder() {
        // From the popups asserted below, type 5 maps to DebrisDialog, 3 to DailyDialog and 1 to
        // TaskDialog; one back press shows the next type in this order.
        AppSettings.set("answer.retain_pop_order", "5,3,1");
        // A pending reward is stored before launch so the debris popup has something to offer.
        context.getSharedPreferences("answer_prefs", Context.MODE_PRIVATE).edit()
                .putInt("pending_reward_count", 1).commit();
        HomeActivity home = launch(false, true);

        back(home);
        Dialog debris = exitPopup();
        assertTrue(debris instanceof DebrisDialog && debris.isShowing());
        debris.findViewById(R.id.tv_exit_action).performClick();
        // The debris action starts CollectDebrisActivity for result with request code 666 and a
        // byte extra "from" of 2.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CollectDebrisActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(666, started.requestCode);
        assertEquals(2, started.intent.getByteExtra("from", (byte) 0));

        back(home);
        Dialog daily = exitPopup();
        assertTrue(daily instanceof DailyDialog);
        daily.findViewById(R.id.tv_exit_action).performClick();
        // The daily action posts showDailyDialog to the bus with 3 as its first parameter.
        assertEquals(3, lastMessage("showDailyDialog").getInt("key_params_1"));

        back(home);
        Dialog task = exitPopup();
        assertTrue(task instanceof TaskDialog);
        task.findViewById(R.id.tv_exit_action).performClick();
        assertTrue(reported("answer_event action=9, popup_type=2"));
        assertFalse(home.isFinishing());

        // The fourth press wraps to the start of the order and shows a new DebrisDialog; its quit
        // button finishes the activity.
        back(home);
        Dialog again = exitPopup();
        assertTrue(again instanceof DebrisDialog && again != debris);
        again.findViewById(R.id.tv_exit_quit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitPopupsStopAtTheDailyLimit() {
        // With a limit of one popup a day, the second back press shows the double-press toast
        // instead of another popup, and no newer exit popup appears.
        AppSettings.set("answer.retain_dialog_daily_limit", "1");
        AppSettings.set("answer.retain_pop_order", "3");
        HomeActivity home = launch(false, true);

        back(home);
        Dialog first = exitPopup();
        assertTrue(first instanceof DailyDialog);
        first.findViewById(R.id.tv_exit_close).performClick();
        assertFalse(home.isFinishing());
        back(home);
        assertSame(first, exitPopup());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void debrisPopupKeepsToTheMasterSwitch() {
        // The game entry switch is off, so no popup shows even though type 5 is ordered and a
        // reward is pending.
        AppSettings.set("app.baoqu_game_entry_enabled", "false");
        AppSettings.set("answer.retain_pop_order", "5");
        context.getSharedPreferences("answer_prefs", Context.MODE_PRIVATE).edit()
                .putInt("pending_reward_count", 1).commit();
        HomeActivity home = launch(false, true);
        back(home);
        assertNull(exitPopup());
        // The exit window that the back press opened is shared by every start: it lapses here.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    @Test
    public void exitPopupsStartOverWhenTheOrderFallsBackToTheDefault() {
        AppSettings.set("answer.retain_dialog_daily_limit", "1");
        // The daily popup at index 4 leaves the next start at 5.
        AppSettings.set("answer.retain_pop_order", "5,5,5,5,3,5");
        // The first popup shown is the daily one, although four type 5 entries come before it in
        // the order.
        back(launch(false, true));
        Dialog first = exitPopup();
        assertTrue(first instanceof DailyDialog);
        first.findViewById(R.id.tv_exit_close).performClick();
        // A later start with no configured order uses the four default types.
        AppSettings.set("answer.retain_pop_order", "");
        // The stored position 5 lies past the end of the four default types; with the daily limit
        // already used, the back press shows no new popup.
        HomeActivity home = launch(false, true);
        back(home);
        assertSame(first, exitPopup());
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    @Test
    public void secondBackWithinTwoSecondsFinishes() {
        HomeActivity home = launch(false, false);
        // The first back press only shows the toast and opens the exit window.
        back(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Two seconds later the window has lapsed, so the next press again only toasts and a third
        // press within the window finishes.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Meanwhile the answer page may have opened its guide, which a back press would close.
        GuideManager.getInstance().dismiss();

        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
        // Lets the window opened here lapse before the next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    @Test
    public void activityResultsReachTheirPages() {
        HomeActivity home = launch(false, true);
        // Request 501 with result 601 forwards the isSuccess extra as the first parameter of
        // dailyWithdrawCallback.
        home.onActivityResult(501, 601, new Intent().putExtra("isSuccess", true));
        assertTrue(lastMessage("dailyWithdrawCallback").getBoolean("key_params_1"));

        // Request 801 reloads the balance from preferences into AnswerState, so 345 written here
        // must appear there, and posts refreshCashUi.
        context.getSharedPreferences("answer_prefs", Context.MODE_PRIVATE).edit().putInt("balance", 345).commit();
        home.onActivityResult(801, 0, null);
        assertNotNull(lastMessage("refreshCashUi"));
        assertEquals(345, AnswerState.getInstance().balance);

        home.switchToTaskTab();
        // Cleared so that the refreshCashUi found next can only come from request 802.
        messages.clear();
        // With go_to_more set, request 802 also returns the pager to tab 0.
        home.onActivityResult(802, 0, new Intent().putExtra("go_to_more", true));
        assertNotNull(lastMessage("refreshCashUi"));
        assertEquals(0, home.getCurrentTabIndex());

        home.switchToTaskTab();
        // Request 666 with result 667 passes pending_num and has_count as parameters 1 and 2;
        // skip_to_answer returns to tab 0.
        home.onActivityResult(666, 667, new Intent().putExtra("pending_num", 2)
                .putExtra("has_count", 5).putExtra("skip_to_answer", true));
        Bundle debris = lastMessage("refreshPhysicalExchangeView");
        assertEquals(2, debris.getInt("key_params_1"));
        assertEquals(5, debris.getInt("key_params_2"));
        assertEquals(0, home.getCurrentTabIndex());

        // rand_amount travels as a float to showLotteryAddDialog; 1.5 is compared with zero
        // tolerance.
        home.onActivityResult(101, 0, new Intent().putExtra("rand_amount", 1.5f));
        assertEquals(1.5f, lastMessage("showLotteryAddDialog").getFloat("key_params_1"), 0f);
        // WithdrawFragment handles it with the money dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MoneyDialog);
    }

    @Test
    public void redDotOnTabOneShowsAfterStartAndGoesOnceTheTabIsSeen() {
        HomeActivity home = launch(false, true);
        View dot = nav(home).getTab(1).tabView.findViewById(R.id.v_tab_red_dot);
        // The dot appears some time after start, hence the wait; tapping the tab hides it at once.
        TestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        nav(home).getTab(1).tabView.performClick();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void dailyLimitsResetOncePerDay() {
        android.content.SharedPreferences prefs = context.getSharedPreferences("answer_prefs", Context.MODE_PRIVATE);
        // A past reset date with a lowered answer limit stands for the previous day's state.
        prefs.edit().putString("last_reset_date", "20000101").putInt("answer_limit", 3).commit();
        launch(false, false);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals(today, prefs.getString("last_reset_date", ""));
        // Launch on a new day stores today's date and resets answer_limit to 50 and reward_count
        // to 20.
        assertEquals(50, prefs.getInt("answer_limit", 0));
        assertEquals(20, prefs.getInt("reward_count", 0));

        // Relaunching on the same day leaves the lowered limit of 3, so the reset runs once per
        // date.
        prefs.edit().putInt("answer_limit", 3).commit();
        launch(false, false);
        assertEquals(3, prefs.getInt("answer_limit", 0));
    }

    @Test
    public void fromAndShowCardTypeExtras() {
        Bundle extras = new Bundle();
        extras.putInt("from", 105);
        ActivityController<HomeActivity> controller = start(false, true, extras);
        // The "from" extra of 105 is reported both as the source and with the page_101 event.
        assertTrue(reported("source from=105"));
        assertTrue(reported("page_101 from=105"));

        // A new intent stores showCardType in CardTypeHolder at once; the pause and resume that
        // follow apply it as the current and source type when the shown page resumes.
        controller.newIntent(new Intent().putExtra("showCardType", 3));
        assertEquals(3, CardTypeHolder.showCardType);
        controller.pause().resume();
        assertEquals(Lifecycle.State.RESUMED, controller.get().getCurrentFragment().getLifecycle().getCurrentState());
        assertEquals(3, CardTypeHolder.currentType);
        assertEquals(3, CardTypeHolder.sourceType);
    }
}
