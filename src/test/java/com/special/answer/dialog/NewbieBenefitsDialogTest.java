/*
 * Exercises the newbie-benefits dialog inside a full HomeActivity run against the in-process game
 * server. The tests cover how it appears at launch, how its seven day tabs and task rows react to
 * taps, and how a task's button leads to the withdraw tab and a success dialog. Helpers wait for a
 * task row to be laid out, pick the showing dialog of a type among stacked dialogs, and run one
 * claim from the dialog tap to the success dialog. The server, the framework clock and
 * WithdrawFragment's static mode are shared state, so each test starts the server itself before
 * launching.
 */
package com.special.answer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.special.TestSupport;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.home.WithdrawFragment;
import com.special.answer.withdraw.WithdrawAdapter;
import com.special.gamebase.net.api.Calls;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.stub.server.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewbieBenefitsDialogTest {

    /**
     * Waits until the list has more children than the index, because rows are bound after the
     * dialog shows. The index counts laid-out children, not adapter positions.
     */
    private static View row(Dialog dialog, int index, int id) {
        RecyclerView list = dialog.findViewById(R.id.rv_task_nb_content);
        TestSupport.waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index).findViewById(id);
    }

    /** The dialog shown now, of its kind (others may lie under or over it). */
    private static <T extends Dialog> T showing(Class<T> type) {
        // getLatestDialog would miss a dialog that a later one covers. This instead scans every
        // shown dialog and takes the first of the type that is still showing.
        TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().get());
    }

    /** Taps a task of today in the dialog, then the task tab's withdraw button; the success dialog. */
    private static WithdrawSuccessDialog claim(HomeActivity home, Dialog dialog, int row) throws InterruptedException {
        // A task of today switches the home screen to WithdrawFragment. The claim then waits for
        // the withdraw grid to have an adapter with a selected item before it taps withdraw.
        row(dialog, row, R.id.adapter_tv_task_nb_status).performClick();
        TestSupport.waitFor(() -> home.getCurrentFragment() instanceof WithdrawFragment);
        View page = home.getCurrentFragment().getView();
        RecyclerView grid = page.findViewById(R.id.rv_withdraw);
        TestSupport.waitFor(() -> grid.getAdapter() != null && ((WithdrawAdapter) grid.getAdapter()).getSelectedItem() != null);
        Thread.sleep(1000); // the withdraw button's re-tap guard
        page.findViewById(R.id.tv_withdraw_immediately).performClick();
        // The success dialog is found by type because other dialogs may still be stacked over or
        // under it.
        return showing(WithdrawSuccessDialog.class);
    }

    @Test
    public void daysTasksAndButtonsOncePerDayFromTheIcon() {
        GameServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Launching through the package's launch intent starts HomeActivity the way the launcher
        // would.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, launch).setup();
        HomeActivity home = controller.get();
        // A new user's seven-day task is active: the icon shows and opens the dialog once.
        NewbieBenefitsDialog dialog = Popups.await(NewbieBenefitsDialog.class);
        ViewGroup tabs = dialog.findViewById(R.id.iv_task_nb_tab);
        TestSupport.waitFor(() -> tabs.getChildCount() == 7);
        // Day 1 is the first of the seven tabs and shows its dot.
        assertEquals("第1天", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_task_nb_tab)).getText().toString());
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.iv_task_nb_dot).getVisibility());
        assertEquals("答对10题", ((TextView) row(dialog, 0, R.id.adapter_tv_task_nb_content)).getText().toString());
        // Closes the dialog that appeared at launch. The explicit show below, with false, must
        // then open a new instance.
        Popups.click(dialog, R.id.iv_task_nb_close);

        NewbieBenefitsDialog.show(home, false);
        Dialog tapped = Popups.await(NewbieBenefitsDialog.class);
        assertNotSame(dialog, tapped);

        // Day 2 has not started.
        ViewGroup tabs2 = tapped.findViewById(R.id.iv_task_nb_tab);
        TestSupport.waitFor(() -> tabs2.getChildCount() == 7);
        // Tab 1 is day 2. Once its first row shows the day-2 target, tapping that row's status
        // only toasts that the day has not started.
        tabs2.getChildAt(1).performClick();
        TestSupport.waitFor(() -> "答对20题".equals(((TextView) row(tapped, 0, R.id.adapter_tv_task_nb_content)).getText().toString()));
        row(tapped, 0, R.id.adapter_tv_task_nb_status).performClick();
        assertEquals(context.getString(R.string.dialog_ans_task_nb_no_start), ShadowToast.getTextOfLatestToast());

        // Today's check-in task (status 1) leads to its withdraw on the task tab.
        tabs2.getChildAt(0).performClick();
        TestSupport.waitFor(() -> "第1天登录".equals(((TextView) row(tapped, 1, R.id.adapter_tv_task_nb_content)).getText().toString()));
        // Row 1's status button closes the dialog and leaves the home screen off tab 0, with
        // WithdrawFragment's static pending mode set to 12.
        row(tapped, 1, R.id.adapter_tv_task_nb_status).performClick();
        TestSupport.waitFor(() -> !tapped.isShowing());
        assertEquals(12, WithdrawFragment.pendingWithdrawMode);
        assertFalse(home.getCurrentTabIndex() == 0);

        // Today's answer task (status 0) sends the player back to answering.
        NewbieBenefitsDialog.show(home, false);
        Dialog again = Popups.await(NewbieBenefitsDialog.class);
        // Row 0 has status 0, so tapping it toasts a reminder and the home screen returns to tab
        // 0.
        row(again, 0, R.id.adapter_tv_task_nb_status).performClick();
        assertEquals("任务还未完成，快去答题吧", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor(() -> home.getCurrentTabIndex() == 0);

        // Closed today: the icon does not open it again. The framework's clock is set to the real day.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        Dialog last = ShadowDialog.getLatestDialog();
        // Called with true, show must add no dialog, so the latest dialog is still the same
        // object.
        NewbieBenefitsDialog.show(home, true);
        assertSame(last, ShadowDialog.getLatestDialog());
        // Takes the activity through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void aWithdrawFromTheDialogOpensNoSecondOneTheSameDay() throws Exception {
        // Sets the framework clock to the real time, because the fake clock restarts at each test.
        // Day checks in the app then see the real date.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        GameServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        NewbieBenefitsDialog dialog = Popups.await(NewbieBenefitsDialog.class);
        GameApi api = GameApi.getInstance();
        for (int i = 0; i < 5; i++) {
            // Five right answers are reported, each through Calls.ok, before the check-in task in
            // row 1 is claimed.
            Calls.<AnswerReportResponse>ok(cb -> api.answerReport("1", "1", "0", "0", 1, cb));
        }
        // Today's check-in task, withdrawn; the success dialog's confirm leads back to tab 0.
        Popups.click(claim(home, dialog, 1), R.id.tv_withdraw_success_confirm);
        TestSupport.waitFor(() -> home.getCurrentTabIndex() == 0);
        // Only the newbie dialog shown at launch was ever shown, so the withdraw opened no second
        // one that day.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(NewbieBenefitsDialog.class::isInstance).count());
    }

    @Test
    public void eachDaysTasksAreTakenThroughTheDialogUntilAllAreDone() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        GameServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Closes the launch dialog first, so each day's show below starts from the same state. The
        // icon stays visible while tasks remain.
        Popups.click(Popups.await(NewbieBenefitsDialog.class), R.id.iv_task_nb_close);
        View icon = home.findViewById(R.id.iv_newbie_benefits);
        assertEquals(View.VISIBLE, icon.getVisibility());

        // Seven days of the server's calendar: each day 10 more right answers, then both tasks
        // taken on the task tab, for the amount the dialog shows.
        GameApi api = GameApi.getInstance();
        for (int day = 1; day <= 7; day++) {
            if (day > 1) {
                // From day 2 on, the server's calendar moves forward one day before that day's
                // tasks are checked.
                GameServer.nextDay();
            }
            NewbieBenefitsDialog.show(home, false);
            Dialog before = Popups.await(NewbieBenefitsDialog.class);
            // The award is the status button text with the withdraw label removed. The label is
            // formatted with an empty argument, so only its fixed text is stripped and the amount
            // remains.
            String award = ((TextView) row(before, 0, R.id.adapter_tv_task_nb_status)).getText().toString()
                    .replace(context.getString(R.string.dialog_ans_task_nb_withdraw, ""), "");
            before.dismiss();
            // Ten right answers complete the day's answer task, so both rows can then be claimed.
            for (int i = 0; i < 10; i++) {
                Calls.<AnswerReportResponse>ok(cb -> api.answerReport("1", "1", "0", "0", 1, cb));
            }
            for (int row = 0; row < 2; row++) {
                NewbieBenefitsDialog.show(home, false);
                WithdrawSuccessDialog done = claim(home, Popups.await(NewbieBenefitsDialog.class), row);
                // Each success dialog must show the same amount the dialog offered before the
                // answers were reported.
                assertEquals(context.getString(R.string.wd_withdraw_success_amount, award), Popups.text(done, R.id.tv_withdraw_success_desc));
                Popups.click(done, R.id.tv_withdraw_success_close);
                // Returns to the home tab so that the next show starts from the same screen.
                home.switchToHomeTab();
            }
        }

        // Clears earlier toasts so that the wait below can only match the end toast from this
        // show.
        ShadowToast.reset();
        NewbieBenefitsDialog.show(home, false);
        String end = context.getString(R.string.dialog_ans_task_nb_end);
        TestSupport.waitFor(() -> end.equals(ShadowToast.getTextOfLatestToast()));
        // After all seven days, show only toasts the end text: no dialog is showing and the icon
        // is gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, icon.getVisibility());
    }
}
