/*
 * Drives HomeActivity under Robolectric to its task tab, where WithdrawFragment shows the withdraw
 * grid and user header, and checks the page against GameServer. Each test first sets up the
 * account through the logged-in GameApi: rewards, reported answers and withdrawals. Only then does
 * open() build the activity, so the page's first load already sees that state. Most view helpers
 * idle the main looper for 300 ms before reading, so posted binds, toasts and clicks have landed.
 * setUp resets settings, server omissions, analytics and the answer count, so one test's state
 * never reaches the next.
 */
package com.special.answer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.TestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.MoneyDialog;
import com.special.answer.dialog.WithdrawSuccessDialog;
import com.special.answer.guide.GuideManager;
import com.special.answer.setting.CnAboutActivity;
import com.special.answer.setting.FeedBackActivity;
import com.special.answer.splash.SplashWebViewActivity;
import com.special.answer.withdraw.WithdrawAdapter;
import com.special.base.analytics.AnalyticsManager;
import com.special.core.AppSettings;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.net.api.Calls;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.answer.TaskNewbieBenefitsResponse;
import com.special.gamebase.net.model.money.GeneralRewardResponse;
import com.special.gamebase.net.model.money.WithdrawResponse;
import com.special.stub.server.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The task tab's withdraw page as HomeActivity hosts it, against the game server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawFragmentTest {

    /**
     * Robolectric gives each test a fresh application, and toasts, popup windows and started
     * activities are read back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Logged-in client used to prepare the account outside the page and to read the balance back
     * from the server.
     */
    private GameApi api;
    private HomeActivity home;
    /**
     * Reassigned on every reenter(), so helpers always read the fragment HomeActivity currently
     * shows on the task tab.
     */
    private WithdrawFragment page;

    @Before
    public void setUp() throws Exception {
        // Welfare, rank3 and ad switches set by earlier tests would otherwise change the grid and
        // the withdraw flow here.
        AppSettings.reset();
        // Names in leftOut make GameServer leave those responses out, as the empty-grid test does
        // with withdraw_info_list.
        GameServer.leftOut.clear();
        // ARouter initialises once per process and keeps that application; each test here has its own.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        AnalyticsManager.getInstance().clear();
        // answerCount is process-wide and the withdraw button checks it (item 0 wants 5), so each
        // test starts from zero.
        AnswerState.getInstance().answerCount = 0;
        // The header tests later compare against LoginManager's uid, which this login sets up.
        api = Calls.login();
    }

    @Test
    public void pageLoadsWithdrawListAndUserHeader() {
        // Credits the account once, so the header has a balance to format.
        earn();
        open();
        assertEquals("ID：" + LoginManager.getInstance().getUid(), text(R.id.tv_user_id));
        assertEquals("等级 Lv.0", text(R.id.tv_user_level));
        // The balance is read from the server in fen and formatted with the page's own
        // formatMoney, so the expected text needs no hard-coded amount.
        String balance = WithdrawFragment.formatMoney(balance());
        assertEquals(balance + "元", text(R.id.tv_user_money));
        assertNotNull(((ImageView) view(R.id.iv_user_avatar)).getDrawable());
        // Seven server items and the "answer more" cell; the first is selected and described.
        assertEquals(8, grid().getAdapter().getItemCount());
        // Order is checked too: the server items, then 福利, with the answer-more cell always last.
        assertEquals(List.of("新人专享", "1元", "5元", "10元", "20元", "50元", "福利", "多答题"), names());
        assertTrue(cell(0).isSelected());
        // Item 0 is the 0.3 yuan item, and the selected item's title and description fill the
        // block under the grid.
        assertEquals("提现0.3元", text(R.id.tv_withdraw_title));
        assertEquals("新人答题即可提现", text(R.id.tv_withdraw_desc));
    }

    @Test
    public void welfareAndRank3ItemsFollowTheirSwitches() {
        // With welfare off, 福利 is dropped while the 50元 item stays.
        AppSettings.set("answer.welfare_enabled", "false");
        open();
        assertFalse(names().contains("福利"));
        assertTrue(names().contains("50元"));

        AppSettings.set("answer.welfare_enabled", "true");
        // With rank3 off and welfare back on, the reload started by reenter brings 福利 back and
        // drops 50元.
        AppSettings.set("answer.rank3_enabled", "false");
        reenter();
        TestSupport.waitFor(() -> names().contains("福利"));
        assertFalse(names().contains("50元"));
    }

    @Test
    public void noWithdrawListWithWelfareOffLeavesTheGridEmptyUntilAListComes() {
        AppSettings.set("answer.welfare_enabled", "false");
        // The server omits the withdraw list, and with welfare off nothing is left to show, so no
        // adapter is ever set.
        GameServer.leftOut.add("withdraw_info_list");
        // open() can't be used here, because reenter waits for a non-null adapter that never
        // comes.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.switchToTaskTab();
        page = (WithdrawFragment) home.getCurrentFragment();
        // Waits only for the header, which loads independently of the list.
        TestSupport.waitFor(() -> { idle(); return !text(R.id.tv_user_id).isEmpty(); });
        assertNull(grid().getAdapter());

        GameServer.leftOut.clear();
        // On re-entry the list is served again: server items return, and 福利 stays hidden while
        // welfare is off.
        reenter();
        assertTrue(names().contains("50元"));
        assertFalse(names().contains("福利"));
    }

    @Test
    public void tappingAnItemShowsItsTitleProgressAndDescription() {
        // Three reported answers, which the progress for the 1元 item reads.
        answerRight(3);
        open();
        cell(1).performClick();
        assertTrue(cell(1).isSelected());
        assertFalse(cell(0).isSelected());
        assertEquals("提现1元", text(R.id.tv_withdraw_title));
        assertEquals(View.VISIBLE, view(R.id.layout_withdraw_progress).getVisibility());
        // The bar runs from 0 to 100, so progress is a percentage: 3 × 100 / 30 = 10.
        assertEquals(100, ((ProgressBar) view(R.id.pb_withdraw_rank1)).getMax());
        // 3 of the 30 right answers level 2 needs.
        assertEquals("进度 10", text(R.id.tv_withdraw_progress));
        assertEquals("累计答对30题可提现", text(R.id.tv_withdraw_desc));

        // The 50元 item hides the progress block and shows a general description instead.
        cell(5).performClick();
        assertEquals("提现50元", text(R.id.tv_withdraw_title));
        assertEquals(View.GONE, view(R.id.layout_withdraw_progress).getVisibility());
        assertEquals("答题冲刺大额提现", text(R.id.tv_withdraw_desc));

        // Cell 7 is the answer-more cell, which has no amount of its own.
        cell(7).performClick();
        assertEquals("答题解锁更多", text(R.id.tv_withdraw_title));
        assertEquals(app.getString(R.string.wd_answer_more_desc), text(R.id.tv_withdraw_desc));
    }

    @Test
    public void withdrawButtonChecksInOrder() throws Exception {
        // No earn() here: the account has no balance, and answerCount is still 0 from setUp.
        open();
        // Item 0 wants 5 answers first; a second tap within a second only warns.
        tapWithdraw();
        assertToast(R.string.ans_toast_not_condition);
        // Refusals log type=4 funnel events, and the value tells which check failed: 3 here, 1
        // offline, 4 for a level too high.
        assertEvent("type=4, value=3");
        // Clicked directly, without tapWithdraw's sleep, so it lands inside the one-second re-tap
        // guard.
        view(R.id.tv_withdraw_immediately).performClick();
        assertToast(R.string.ans_error_click);

        // The active network is removed for one tap and restored afterwards, so the later checks
        // run online.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        tapWithdraw();
        assertToast(R.string.common_string_network_error);
        assertEvent("type=4, value=1");
        shadowOf(cm).setActiveNetworkInfo(online);

        // The answer-more cell answers the button with its own toast.
        cell(7).performClick();
        tapWithdraw();
        assertToast(R.string.ans_answer_more_click);

        // Enough answers, but no balance for the 0.3 yuan.
        AnswerState.getInstance().answerCount = 5;
        cell(0).performClick();
        tapWithdraw();
        assertToast(R.string.ans_toast_not_condition);

        // Level 3 while the user is at level 0.
        cell(2).performClick();
        tapWithdraw();
        assertToast(R.string.ans_toast_withdraw_error);
        assertEvent("type=4, value=4");

        // An item the server reports in progress.
        cell(6).performClick();
        ((WithdrawAdapter) grid().getAdapter()).getSelectedItem().setStatus(2);
        tapWithdraw();
        assertToast(R.string.ans_withdraw_new_doing);
        assertEvent("type=9, value=0");

        // Without a token the tap logs in instead of checking further.
        LoginManager.getInstance().setToken("");
        ShadowToast.reset();
        tapWithdraw();
        // The login completes asynchronously; the token coming back and a type=2 funnel event show
        // it ran.
        TestSupport.waitFor(() -> !LoginManager.getInstance().getToken().isEmpty());
        TestSupport.waitFor(() -> events().contains("withdraw_funnel type=2, value=0"));
        // No toast at all: the tap stops at the login and reaches none of the checks that warn.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void goodWithdrawShowsAdThenSuccessDialogOrToast() throws Exception {
        // Three rewards give the balance for the 0.3 yuan item, and five reported answers meet its
        // answer condition.
        earn();
        earn();
        earn();
        answerRight(5);
        open();
        // Balance in fen before the withdraw, to check the 30 fen deduction afterwards.
        int before = balance();
        tapWithdraw();
        // With ads enabled the withdraw first plays a reward ad, logged as scene 4, and then opens
        // the success dialog.
        WithdrawSuccessDialog dialog = awaitDialog(WithdrawSuccessDialog.class);
        assertTrue(events().stream().anyMatch(e -> e.startsWith("reward_ad scene=4")));
        // Exactly one success dialog so far; the ad-free withdraw below must not add another.
        assertEquals(1, count(WithdrawSuccessDialog.class));
        assertEquals(app.getString(R.string.dialog_withdraw_suc_title), dialogText(dialog, R.id.tv_withdraw_success_title));
        assertEquals(app.getString(R.string.wd_withdraw_success_amount, "0.3"), dialogText(dialog, R.id.tv_withdraw_success_desc));
        assertEvent("type=3, value=0");
        // 0.3 yuan is 30 fen off the server balance, and the header then shows the newly formatted
        // amount.
        TestSupport.waitFor(() -> balance() == before - 30);
        assertEquals(WithdrawFragment.formatMoney(before - 30) + "元", text(R.id.tv_user_money));
        dialog.findViewById(R.id.tv_withdraw_success_confirm).performClick();
        // Confirming the dialog switches HomeActivity to tab 0.
        TestSupport.waitFor(() -> home.getCurrentTabIndex() == 0);

        // Level 2 (30 right answers) without ads: a toast and the answer tab. Level 1 now reads as done.
        answerRight(25);
        // With ads off, the second withdraw skips both the ad and the dialog.
        AppSettings.set("answer.ad_enabled", "false");
        reenter();
        WithdrawAdapter adapter = (WithdrawAdapter) grid().getAdapter();
        // Cell 0 is clicked repeatedly until the reloaded list marks it done (status 1), because
        // that status only arrives with the reload.
        TestSupport.waitFor(() -> {
            cell(0).performClick();
            return adapter.getSelectedItem().getStatus() == 1;
        });
        tapWithdraw();
        // A finished item is refused with its own toast.
        assertToast(R.string.ans_toast_withdraw_done);
        cell(1).performClick();
        tapWithdraw();
        TestSupport.waitFor(() -> home.getCurrentTabIndex() == 0);
        // Without ads, success is shown as a toast, and the dialog count stays at 1.
        assertToast(R.string.dialog_withdraw_suc_title);
        assertEquals(1, count(WithdrawSuccessDialog.class));
    }

    @Test
    public void levelIsRefusedBeforeItsRightAnswers() throws Exception {
        earn();
        // Six answers: more than the 5 item 0 wants, but fewer than the 30 that 1元 needs.
        answerRight(6);
        // One withdraw is made through the API before the page opens.
        Calls.<WithdrawResponse>ok(cb -> api.withdraw(30, 1, 1, 0, cb));
        open();
        int before = balance();
        // 1元 needs 30 right answers.
        cell(1).performClick();
        tapWithdraw();
        // The toast is awaited rather than asserted after a single idle, so a toast that shows up
        // later is still caught.
        TestSupport.waitFor(() -> app.getString(R.string.ans_toast_not_condition).equals(ShadowToast.getTextOfLatestToast()));
        // Refused: the server balance is unchanged.
        assertEquals(before, balance());
    }

    @Test
    public void avatarTapLogsInOnlyWithoutToken() {
        open();
        // While a token is held, the avatar tap does not log in, so no type=2 event appears.
        view(R.id.iv_user_avatar).performClick();
        idle();
        assertFalse(events().contains("withdraw_funnel type=2, value=0"));

        // With the token emptied, the same tap logs in, and the header is refilled with the new
        // uid.
        LoginManager.getInstance().setToken("");
        view(R.id.iv_user_avatar).performClick();
        TestSupport.waitFor(() -> events().contains("withdraw_funnel type=2, value=0"));
        assertFalse(LoginManager.getInstance().getToken().isEmpty());
        assertEquals("ID：" + LoginManager.getInstance().getUid(), text(R.id.tv_user_id));
    }

    @Test
    public void settingsPopupOpensItsThreeScreens() {
        open();
        // fromSettings opens the popup, taps one entry and returns the intent the application
        // started.
        Intent feedback = fromSettings(R.id.tv_feedback);
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(FeedBackActivity.class, feedback).setup().get();
        // Submitting with the text empty only shows a toast.
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        assertToast(R.string.wd_feedback_empty);
        ((TextView) screen.findViewById(R.id.et_feedback)).setText("提现没到账");
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        // With text filled in, the screen starts a chooser that wraps a send intent carrying the
        // text, then finishes.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("提现没到账", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());

        Intent about = fromSettings(R.id.tv_about);
        assertEquals(CnAboutActivity.class.getName(), about.getComponent().getClassName());
        screen = Robolectric.buildActivity(CnAboutActivity.class, about).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_about_version)).getText().toString().startsWith("版本"));

        Intent agreement = fromSettings(R.id.tv_user_agrement);
        assertEquals(SplashWebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The default of 0 makes a missing launch extra fail this check, because the agreement
        // page must be opened with launch=5.
        assertEquals(5, agreement.getIntExtra("launch", 0));
        screen = Robolectric.buildActivity(SplashWebViewActivity.class, agreement).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals("用户协议", ((TextView) screen.findViewById(R.id.tv_title_text)).getText().toString());
        assertNotNull(screen.findViewById(R.id.wv_content));
    }

    @Test
    public void lotteryAmountShowsMoneyDialog() {
        open();
        // The activity's AnswerViewModel carries the message; showLotteryAddDialog with a float
        // under key_params_1 opens MoneyDialog.
        AnswerViewModel bus = AnswerViewModel.obtain(home);
        Bundle message = bus.buildParams("showLotteryAddDialog");
        message.putFloat("key_params_1", 1.5f);
        bus.dispatch(message);
        MoneyDialog dialog = awaitDialog(MoneyDialog.class);
        // The float 1.5f is shown as 1.5元.
        assertEquals("1.5元", dialogText(dialog, R.id.tv_money_amount));
        dialog.findViewById(R.id.tv_money_confirm).performClick();
        assertFalse(dialog.isShowing());
        // Confirming closes the dialog, and afterwards the current tab index is 0.
        assertEquals(0, home.getCurrentTabIndex());
    }

    @Test
    public void handGuideThenGuideSteps3And4() {
        // Five answers, the number item 0 wants.
        answerRight(5);
        open();
        ViewGroup guide = view(R.id.layout_withdraw_guide);
        // The hand is the guide layout's second child, added some time after the page loads.
        TestSupport.waitFor(() -> { idle(); return guide.getChildCount() == 2; });
        View hand = guide.getChildAt(1);
        assertEquals(View.VISIBLE, hand.getVisibility());
        // Tapping item 0 moves the hand to the button.
        int itemTop = ((ViewGroup.MarginLayoutParams) hand.getLayoutParams()).topMargin;
        cell(0).performClick();
        // A larger top margin means the hand has moved down from the item to the button below.
        TestSupport.waitFor(() -> { idle(); return ((ViewGroup.MarginLayoutParams) hand.getLayoutParams()).topMargin > itemTop; });

        // After the answer tab's popup hands over, the one-time steps replace the hand (a guide
        // the answer tab left open is closed first, as the back key would).
        GuideManager.getInstance().dismiss();
        // Leaving and re-entering the tab, then dismissing the page's own guide, lets the one-time
        // steps start.
        home.switchToMeTab();
        home.switchToTaskTab();
        page.dismissGuide();
        // Step 3 is recorded in AnswerPrefs once it has been shown.
        TestSupport.waitFor(() -> { idle(); return AnswerPrefs.getInstance().isGuideStepShown(3); });
        assertTrue(GuideManager.getInstance().isShowing());
        // Tapping the anchor moves the guide on to step 4, which is recorded as well.
        home.findViewById(R.id.v_guide_anchor).performClick();
        assertTrue(GuideManager.getInstance().isShowing());
        assertTrue(AnswerPrefs.getInstance().isGuideStepShown(4));
        // Cleared so that only the event from the step-4 tap is checked.
        AnalyticsManager.getInstance().clear();
        home.findViewById(R.id.v_guide_anchor).performClick();
        assertFalse(GuideManager.getInstance().isShowing());
        // Step 4 is a real tap on the withdraw button.
        assertEvent("type=1, value=0");
    }

    @Test
    public void newbieTaskLevelAndIdAreUsedOnTheTaskTab() throws Exception {
        earn();
        answerRight(5);
        // Ads off, so the withdraw finishes without playing an ad.
        AppSettings.set("answer.ad_enabled", "false");
        open();
        home.switchToHomeTab();
        // As NewbieBenefitsDialog does for a claimable day-1 task (id 12, level 1).
        WithdrawFragment.pendingWithdrawMode = 12;
        WithdrawFragment.currentLevel = 1;
        home.switchToTaskTab();
        // The last item of level 1 is selected: the welfare item.
        TestSupport.waitFor(() -> cell(6).isSelected());
        // The welfare item withdraws 0.5 yuan.
        assertEquals("提现0.5元", text(R.id.tv_withdraw_title));
        tapWithdraw();
        TestSupport.waitFor(() -> events().contains("withdraw_funnel type=3, value=0"));
        // Reads the newbie tasks back from the server: after the withdraw, task 12, at index 1,
        // has status 2.
        TaskNewbieBenefitsResponse tasks = Calls.ok(cb -> api.getNewbieBenefits(0, cb));
        TaskNewbieBenefitsResponse.TaskList task = tasks.data.task_list.get(1);
        assertEquals(12, task.task_id);
        assertEquals(2, task.task_status);
        // Leaving the tab clears both values.
        home.switchToHomeTab();
        assertEquals(0, WithdrawFragment.pendingWithdrawMode);
        assertEquals(0, WithdrawFragment.currentLevel);
    }

    // ---------------------------------------------------------------- helpers

    private void open() {
        // A new HomeActivity on every call; setup() takes it through create, start and resume.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        reenter();
    }

    /** Shows the task tab (again), which reloads the page, and waits for the list and header. */
    private void reenter() {
        // Going through the home tab makes the task tab's entry run again, even when it is already
        // shown.
        home.switchToHomeTab();
        home.switchToTaskTab();
        page = (WithdrawFragment) home.getCurrentFragment();
        TestSupport.waitFor(() -> {
            idle();
            // Ready means an adapter, at least one laid-out cell and a user id in the header.
            return grid().getAdapter() != null && grid().getChildCount() > 0 && !text(R.id.tv_user_id).isEmpty();
        });
    }

    private void earn() {
        // Rewards the account through generalReward; tests call it to give the account a balance.
        Calls.<GeneralRewardResponse>ok(cb -> api.generalReward(7, 0, cb));
    }

    private void answerRight(int count) {
        for (int i = 0; i < count; i++) {
            // One answer report per loop pass; the tests count these as answers toward item
            // conditions.
            Calls.<AnswerReportResponse>ok(cb -> api.answerReport("1", "1", "0", "0", 1, cb));
        }
    }

    private int balance() {
        // Balance in fen, read from the server rather than from the page.
        return Calls.ok(api::getUserInfo).getDataBean().getAccountBean().getBalance();
    }

    private void tapWithdraw() throws InterruptedException {
        Thread.sleep(1100); // past the one-second re-tap guard
        // Reset so that assertToast sees only this tap's toast.
        ShadowToast.reset();
        view(R.id.tv_withdraw_immediately).performClick();
        idle();
    }

    private void idle() {
        // Runs main-looper tasks due within 300 ms of the looper's clock; no real time is waited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // Searches only inside the fragment's root view, so views from other tabs are not found.
        return (T) page.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private RecyclerView grid() {
        return view(R.id.rv_withdraw);
    }

    private View cell(int position) {
        // Idles first so a pending rebind has happened; only laid-out positions have a view
        // holder.
        idle();
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private List<String> names() {
        idle();
        List<String> names = new ArrayList<>();
        // Reads each name through its cell, so every position must be laid out.
        for (int i = 0; i < grid().getAdapter().getItemCount(); i++) {
            names.add(((TextView) cell(i).findViewById(R.id.tv_item_withdraw_name)).getText().toString());
        }
        return names;
    }

    private Intent fromSettings(int id) {
        view(R.id.iv_settings).performClick();
        // The settings popup is taken as the latest popup window the application saw.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        idle(); // ARouter may post the start to the main looper
        // Choosing an entry closes the popup.
        assertFalse(popup.isShowing());
        return shadowOf(app).getNextStartedActivity();
    }

    /** The answer tab may put its own popups on top; this finds the one of the given type. */
    private <T extends Dialog> T awaitDialog(Class<T> type) {
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        // Returns the first of those dialogs that is showing.
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().get());
    }

    private static int count(Class<? extends Dialog> type) {
        // Counts every shown dialog of the type, including ones already closed, so a confirmed
        // dialog still counts.
        return (int) ShadowDialog.getShownDialogs().stream().filter(type::isInstance).count();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void assertToast(int text) {
        idle();
        // Only the latest toast is compared.
        assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
    }

    private static List<String> events() {
        return AnalyticsManager.getInstance().getRecentEvents();
    }

    private static void assertEvent(String fields) {
        // Funnel events are stored as "withdraw_funnel " plus the fields, and the failure message
        // lists all recent events.
        assertTrue(events().toString(), events().contains("withdraw_funnel " + fields));
    }
}
