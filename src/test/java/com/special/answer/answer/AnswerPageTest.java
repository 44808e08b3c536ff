/*
 * Drives the answer tab inside HomeActivity against the local game server. It reads each
 * question's right answer from the server's questions.json, so a test can tap a right or a wrong
 * option on purpose. Helpers launch the activity, idle the main looper in small slices until a
 * condition holds, find texts in views and shown dialogs, and tap buttons by their label. Tests
 * then check the shared AnswerState singleton, AnswerPrefs and the views. Some tests change server
 * state directly, through GameApi calls or plain HTTP, before a relaunch picks that state up.
 */
package com.special.answer.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.ad.AdConfig;
import com.cmcm.ad.InsertAdManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.debris.CollectDebrisActivity;
import com.special.answer.dialog.DailyWithdrawDialog;
import com.special.answer.dialog.DoubleRewardDialog;
import com.special.answer.dialog.NewbieBenefitsDialog;
import com.special.answer.dialog.Popups;
import com.special.answer.dialog.RandomEnvelopeDialog;
import com.special.answer.dialog.RedPackageDialog;
import com.special.answer.guide.GuideManager;
import com.special.answer.home.AnswerFragment;
import com.special.answer.home.HomePagerAdapter;
import com.special.answer.home.WithdrawFragment;
import com.special.answer.lottery.TurntableActivity;
import com.special.core.AppSettings;
import com.special.gamebase.account.LoginManager;
import com.special.gamebase.net.api.Calls;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.answer.AnswerReportResponse;
import com.special.gamebase.net.model.money.WithdrawResponse;
import com.special.stub.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The answer tab (AnswerFragment) as HomeActivity hosts it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AnswerPageTest {
    /**
     * Maps question text to right-answer text and is filled before each test. answer() needs every
     * title shown on screen to be a key here.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Set by launch. tearDown destroys only the latest controller, so a test that relaunches
     * destroys the earlier one itself first.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private AnswerFragment fragment;

    @Before
    public void setUp() throws Exception {
        GameServer.start();
        // Cleared before each test because a test may add to it, as
        // userInfoWithoutItsAccountPartStillShowsAQuestion adds "account".
        GameServer.leftOut.clear();
        try (InputStreamReader in = new InputStreamReader(
                GameServer.class.getResourceAsStream("questions.json"), StandardCharsets.UTF_8)) {
            // Each entry of the JSON array must carry question and answer strings; getAsString
            // fails on either one missing.
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                JsonObject q = e.getAsJsonObject();
                answers.put(q.get("question").getAsString(), q.get("answer").getAsString());
            }
        }
    }

    @After
    public void tearDown() {
        // Null when a test failed before launch. Otherwise the activity is walked back down its
        // lifecycle in order.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        activity = controller.get();
        // The answer fragment may become current only after setup has returned, so launch waits
        // for it instead of reading it at once.
        await(() -> activity.getCurrentFragment() instanceof AnswerFragment);
        fragment = (AnswerFragment) activity.getCurrentFragment();
    }

    private void launchToQuestion() {
        launch(new Intent());
        // Position 1 has a bound holder and the header has a title only once the first question
        // has come from the server and both options are laid out.
        await(() -> option(1) != null && !title().isEmpty());
    }

    /** Idles the main looper, letting its clock run slowly (timers keep far off), until the condition holds. */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // On timeout the message lists each shown dialog's class, with + if it still shows
                // and - if it was dismissed, to tell which popup held up the flow.
                StringBuilder shown = new StringBuilder();
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    shown.append(' ').append(d.getClass().getSimpleName()).append(d.isShowing() ? "+" : "-");
                }
                throw new AssertionError("timed out waiting; dialogs:" + shown);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // The short real sleep lets replies posted from other threads land before the
                // condition is checked again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // idle runs only tasks already due, so the clock does not move on this final pass.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        // getView is null before the fragment's view exists, so these helpers are only good after
        // launch.
        return fragment.getView().findViewById(id);
    }

    private String title() {
        return ((TextView) view(R.id.tv_header_title)).getText().toString();
    }

    private TextView option(int index) {
        // findViewHolderForAdapterPosition gives null until that position is laid out, so option
        // returns null before the question is on screen.
        RecyclerView.ViewHolder holder = ((RecyclerView) view(R.id.recycler_question)).findViewHolderForAdapterPosition(index);
        return holder == null ? null : holder.itemView.findViewById(R.id.tv);
    }

    /** Taps the right (or a wrong) option of the question on screen. */
    private void answer(boolean right) {
        // Only option 0 is compared with the right answer; with two options, the other one is
        // taken as right or wrong to match. Example: right=true and option 0 is wrong, so option 1
        // is clicked.
        String answer = answers.get(title());
        TextView first = option(0);
        boolean firstIsRight = first.getText().toString().equals(answer);
        (firstIsRight == right ? first : option(1)).performClick();
    }

    private static TextView find(View v, String text) {
        return find(v, text, false);
    }

    /** The first TextView under v whose text holds (or, exact, equals) the given text. */
    private static TextView find(View v, String text, boolean exact) {
        // Depth-first in child order, so the first match in tree order wins; a TextView that does
        // not match still has its children searched if it is a ViewGroup.
        String s = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (s != null && (exact ? s.equals(text) : s.contains(text))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text, exact);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The newest showing dialog that holds the text, or null. */
    private static Dialog dialogWith(String text) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks the list of shown dialogs from its end, newest first. Dismissed dialogs stay in
        // the list, hence the isShowing check.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        return null;
    }

    private static <T extends Dialog> boolean showing(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Reports n right answers straight to the server, past the page. */
    private static void reportRightAnswers(int n) {
        GameApi api = GameApi.getInstance();
        for (int i = 0; i < n; i++) {
            // Each report is a separate call with the same fixed arguments, sent one after
            // another; n calls stand for n right answers on the server.
            Calls.<AnswerReportResponse>ok(cb -> api.answerReport("1", "1", "0", "0", 1, cb));
        }
    }

    /** Waits for a dialog with the text and taps the button labelled label in it. */
    private static void tap(String text, String label) {
        await(() -> dialogWith(text) != null);
        // The dialog is looked up again here. Exact matching keeps a label from matching a longer
        // text that contains it.
        find(dialogWith(text).getWindow().getDecorView(), label, true).performClick();
    }

    private String cash() {
        return ((TextView) view(R.id.tv_title_cash)).getText().toString();
    }

    /** Answers the question on screen right and closes its reward dialog, waiting for the next one. */
    private void answerRightAndGoOn() {
        String before = title();
        // The checkpoint is read before answering. Question 1 has a dialog with a next-question
        // button; later questions have a dialog holding their number, closed by its close button.
        // Example: at checkpoint 3 it taps 关闭 in the dialog holding 第3题.
        int checkpoint = AnswerState.getInstance().checkpoint;
        answer(true);
        if (checkpoint == 1) {
            tap("回答正确", "下一题");
        } else {
            tap("第" + checkpoint + "题", "关闭");
        }
        // A changed title is taken as proof that the next question arrived; this relies on two
        // questions in a row never having the same text.
        await(() -> !title().equals(before));
    }

    private void answerWrongAndGoOn() {
        String before = title();
        answer(false);
        tap("回答错误", "下一题");
        await(() -> !title().equals(before));
    }

    /** A guest login of another device, straight to the stand-in server: the uid it makes. */
    private static int otherDeviceLogin() throws Exception {
        // Posts an empty JSON object to /login on the local port, as a fresh device would. The uid
        // returned lets a test count the accounts made in between.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + GameServer.PORT + "/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("uid").getAsInt();
        }
    }

    @Test
    public void firstStartLogsInAndShowsAQuestion() {
        launchToQuestion();
        assertTrue(answers.containsKey(title()));
        assertEquals(1, AnswerState.getInstance().checkpoint);
        assertEquals("第1题", ((TextView) view(R.id.tv_header_total)).getText().toString());
        // A new guest account starts with no cash.
        assertEquals("0元", cash());
        assertTrue(answers.get(title()).equals(option(0).getText().toString())
                || answers.get(title()).equals(option(1).getText().toString()));
    }

    @Test
    public void userInfoWithoutItsAccountPartStillShowsAQuestion() {
        // The server is told to leave the account part out of its user-info reply; the page must
        // still reach a question.
        GameServer.leftOut.add("account");
        launchToQuestion();
        assertTrue(answers.containsKey(title()));
        assertEquals("第1题", ((TextView) view(R.id.tv_header_total)).getText().toString());
    }

    @Test
    public void aStartMakesOneGuestAccount() throws Exception {
        // Uids are handed out in sequence, so a login before and one after bracket the app's own.
        // Example: before=41, the app gets 42 and the next login gets 43, which proves the start
        // made exactly one account.
        int before = otherDeviceLogin();
        launchToQuestion();
        assertEquals(String.valueOf(before + 1), LoginManager.getInstance().getUid());
        assertEquals(before + 2, otherDeviceLogin());
    }

    @Test
    public void rightAnswerShowsRewardDoublesByAdAndClosesToTheNextQuestion() {
        launchToQuestion();
        answerRightAndGoOn();
        // Read after the first reward was collected and question 2 is showing, so the difference
        // that follows is question 2's award alone.
        int before = AnswerState.getInstance().balance;
        String second = title();
        answer(true);
        await(() -> dialogWith("第2题") != null);
        int award = AnswerState.getInstance().balance - before;
        assertTrue(award > 0);
        // formatMoney turns the integer balance into the shown amount; other tests here show 150
        // as "1.5" and 300 as "3", so the balance counts in hundredths.
        assertEquals("+" + WithdrawFragment.formatMoney(award) + "元",
                find(dialogWith("第2题").getWindow().getDecorView(), "+").getText().toString());
        // The promise is what the double pays.
        assertEquals("看视频再得" + WithdrawFragment.formatMoney(award) + "元",
                find(dialogWith("第2题").getWindow().getDecorView(), "看视频再得").getText().toString());
        tap("第2题", "看视频领双倍");
        // Doubling pays the award once more. Example: before=10 and award=5 give a balance of 20,
        // and the next question must also be on screen.
        await(() -> AnswerState.getInstance().balance == before + 2 * award && !title().equals(second));
        assertEquals(WithdrawFragment.formatMoney(before + 2 * award) + "元", cash());
        // 提现进度弹窗（答对不满 5 题时）
        await(() -> dialogWith("再答对") != null);

        // Question 3 is closed without doubling; checkpoint 4 then shows that three questions were
        // passed.
        String third = title();
        answer(true);
        tap("第3题", "关闭");
        await(() -> !title().equals(third));
        assertEquals(4, AnswerState.getInstance().checkpoint);
    }

    @Test
    public void newbieTaskRewardIsDoubledByTheVideo() {
        // The newbie task checkpoint is set to 2 before launch. The steps after question 2's
        // dialogs then lead into the envelope popup and the doubling popup.
        AppSettings.set("answer.newbie_task_checkpoint", "2");
        launchToQuestion();
        answerRightAndGoOn();
        answer(true);
        tap("第2题", "关闭");
        tap("再答对", "继续答题");
        int before = AnswerState.getInstance().balance;
        Popups.click(Popups.await(RandomEnvelopeDialog.class), R.id.popup_layout_common);
        DoubleRewardDialog doubling = Popups.await(DoubleRewardDialog.class);
        // The amount text is in yuan and is turned back into hundredths: "0.35元" gives 0.35 and
        // then 35. Math.round absorbs float error, since 0.35f times 100 is not exactly 35.
        int reward = Math.round(Float.parseFloat(Popups.text(doubling, R.id.tv_amount).replace("元", "")) * 100);
        Popups.click(doubling, R.id.tv_double);
        await(() -> AnswerState.getInstance().balance != before);
        assertEquals(before + 2 * reward, AnswerState.getInstance().balance);
    }

    @Test
    public void wrongAnswerShowsTheWrongDialogWithRetryAndNext() {
        launchToQuestion();
        String first = title();
        answer(false);
        // With a condition that is already true, await only runs its final idle, which lets the
        // work posted by the click run.
        await(() -> true);
        // On the first question a wrong tap shows no wrong-answer dialog and keeps the question,
        // so the test then answers it right to move on.
        assertNull(dialogWith("回答错误"));
        assertEquals(first, title());
        answerRightAndGoOn();

        String second = title();
        // The index answer(false) will tap: option 1 when option 0 is right, otherwise option 0.
        int wrong = option(0).getText().toString().equals(answers.get(second)) ? 1 : 0;
        answer(false);
        await(() -> dialogWith("回答错误") != null);
        assertNotNull(find(dialogWith("回答错误").getWindow().getDecorView(), "再答对9题即可提现"));
        // The tapped option is the one marked.
        assertTrue(option(wrong).isSelected());
        assertFalse(option(1 - wrong).isSelected());
        tap("回答错误", "看视频复活，重答本题");
        // 看完视频后两个选项恢复可选，本题重答
        await(() -> !option(0).isSelected() && !option(1).isSelected());
        assertEquals(second, title());
        assertEquals(2, AnswerState.getInstance().checkpoint);

        // After the retry, this wrong answer moves to question 3. Of the first two questions,
        // question 1 was right and question 2 was finally wrong, which the counts below reflect.
        answerWrongAndGoOn();
        assertEquals(3, AnswerState.getInstance().checkpoint);
        assertEquals(0, AnswerState.getInstance().pairedCount);
        assertEquals(1, AnswerState.getInstance().rightCount);
    }

    @Test
    public void interstitialFollowsTheQuestionNumberRule() {
        launchToQuestion();
        answerRightAndGoOn();
        // The slot id is read once and reused for every cache check below.
        String slot = AdConfig.getSlotId();
        // 第5题预加载，之后尾数为3或7的题有缓存就展示（并记下题号），没有缓存就预加载
        while (AnswerState.getInstance().checkpoint <= 5) {
            answerWrongAndGoOn();
        }
        assertTrue(InsertAdManager.getInstance().hasCache(slot));
        while (AnswerState.getInstance().checkpoint <= 7) {
            answerWrongAndGoOn();
        }
        // Question 7 ends in 7 and finds a cache from question 5, so the ad is shown and 7 is
        // recorded.
        assertEquals(7, AnswerPrefs.getInstance().getAdCheckpoint());
        while (AnswerState.getInstance().checkpoint <= 13) {
            answerWrongAndGoOn();
        }
        // Question 13 ends in 3, but the cache went at question 7. So the ad is only preloaded:
        // the record stays 7 and the cache is filled again.
        assertEquals(7, AnswerPrefs.getInstance().getAdCheckpoint());
        assertTrue(InsertAdManager.getInstance().hasCache(slot));
        while (AnswerState.getInstance().checkpoint <= 17) {
            answerWrongAndGoOn();
        }
        // Question 17 then shows the ad from the cache filled at 13 and is recorded.
        assertEquals(17, AnswerPrefs.getInstance().getAdCheckpoint());
    }

    @Test
    public void bottomIconsFollowTheConfigAndOpenTheirScreens() {
        // With icon type 3 set to x before launch, the test expects slot 3 hidden and the other
        // five slots shown.
        AppSettings.set("answer.icon_type_3", "x");
        launchToQuestion();
        assertEquals(View.GONE, view(R.id.fl_item_icon_3).getVisibility());
        for (int id : new int[]{R.id.fl_item_icon_1, R.id.fl_item_icon_2, R.id.fl_item_icon_4,
                R.id.fl_item_icon_5, R.id.fl_item_icon_6}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        // d: 每日提现
        view(R.id.fl_item_icon_4).findViewById(R.id.tv_daily_num).performClick();
        await(() -> showing(DailyWithdrawDialog.class));
        // e: 实物兑换 → 集碎片页
        ((ViewGroup) view(R.id.fl_item_icon_5)).getChildAt(0).performClick();
        await(() -> true);
        // getNextStartedActivityForResult takes the recorded start off the queue, so a second call
        // would see the next start.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CollectDebrisActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(666, started.requestCode);
        // f: 七日提现任务 → 任务进度
        ((ViewGroup) view(R.id.fl_item_icon_6)).getChildAt(0).performClick();
        await(() -> dialogWith("报名后连续七天答题可提现") != null);
    }

    /** Taps the daily-withdraw strip of icon d, then the first step in its dialog; a drawn step keeps it open. */
    private Dialog tapFirstDailyStep() {
        // isShown needs the strip and every ancestor to be visible, so the step is only reached
        // when icon d is shown.
        View strip = view(R.id.fl_item_icon_4).findViewById(R.id.tv_daily_num);
        assertTrue(strip.isShown());
        strip.performClick();
        await(() -> showing(DailyWithdrawDialog.class));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView steps = dialog.findViewById(R.id.rv_daily_withdraw);
        // Measured and laid out by hand, so that position 0 gets a bound holder; without a layout,
        // findViewHolderForAdapterPosition returns null.
        steps.measure(0, 0);
        steps.layout(0, 0, 1000, 1000);
        steps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_withdraw).performClick();
        return dialog;
    }

    @Test
    public void dailyWithdrawStepIsReachedFromItsIconAndDrawnOnce() {
        launchToQuestion();
        reportRightAnswers(100);
        // The next start shows today's 100 right answers.
        controller.pause().stop().destroy();
        launchToQuestion();
        // With 100 right answers, the first step closes its dialog and starts the wheel activity
        // for a result.
        assertFalse(tapFirstDailyStep().isShowing());
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TurntableActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric only records a start, so the wheel is built as its own activity from the
        // recorded intent.
        TurntableActivity wheel = Robolectric.buildActivity(TurntableActivity.class, started.intent).setup().get();
        wheel.findViewById(R.id.tv_start).performClick();
        await(() -> shadowOf(wheel).getResultIntent() != null);
        // The wheel's result is handed back by hand to the answer activity, together with the
        // intent it was started with, as the framework would do.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(wheel).getResultIntent());
        await(() -> AnswerState.getInstance().withdrawAmount100 > 0);
        // After one draw has set withdrawAmount100, tapping the same step keeps the dialog open,
        // so a step is drawn only once.
        assertTrue(tapFirstDailyStep().isShowing());
    }

    @Test
    public void rainIconShowsTheRainsLeftAfterARain() {
        launchToQuestion();
        View icon = view(R.id.answer_icon_red_package_rain);
        TextView times = icon.findViewById(R.id.tv_rain_times);
        await(() -> "5".equals(times.getText().toString()));
        icon.performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rain_view) != null);
        // Eleven seconds of looper time in one step let the rain's timers run; await's 10 ms
        // slices would take many rounds to get that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        await(() -> "4".equals(times.getText().toString()));
    }

    @Test
    public void rainIconHidesForTenMinutesAfterAWithdraw() {
        launchToQuestion();
        reportRightAnswers(5);
        // Taken before the withdraw call, so a withdraw time at or after it can only come from
        // this call.
        long since = System.currentTimeMillis();
        Calls.<WithdrawResponse>ok(cb -> GameApi.getInstance().withdraw(30, 1, 1, 0, cb));
        controller.pause().stop().destroy();
        launchToQuestion();
        // The next start has today's withdraw of level 1 from the server.
        await(() -> AnswerState.getInstance().withdrawTime100 >= since);
        assertEquals(View.GONE, view(R.id.answer_icon_red_package_rain).getVisibility());
    }

    @Test
    public void sevenDayTaskSignsUpWhenTodaysTargetIsReached() {
        launchToQuestion();
        // Each round answers right, so answerCount climbs to 10, the number named in the sign-up
        // dialog.
        while (AnswerState.getInstance().answerCount < 10) {
            answerRightAndGoOn();
        }
        // 服务端状态从未报名变为进行中：弹出报名成功
        await(() -> dialogWith("今日已答对10题") != null);
        ((ViewGroup) view(R.id.fl_item_icon_6)).getChildAt(0).performClick();
        await(() -> dialogWith("继续答对10题") != null);
    }

    @Test
    public void cashRedPacketFromEntry105CanBeDoubled() {
        // With this flag off, the test expects the cash red packet dialog when launch source 105
        // is passed.
        AppSettings.set("feature.use_reward_dialog", "false");
        launch(new Intent().putExtra("from", 105));
        await(() -> dialogWith("恭喜获得现金红包") != null);
        // A new account starts at 0, so the whole balance is the packet's amount.
        int amount = AnswerState.getInstance().balance;
        assertTrue(amount > 0);
        assertEquals(WithdrawFragment.formatMoney(amount) + "元", cash());
        tap("恭喜获得现金红包", "看视频领双倍");
        // Doubling adds the amount again. Example: 50 becomes 100, shown as "1元".
        await(() -> AnswerState.getInstance().balance == 2 * amount);
        assertEquals(WithdrawFragment.formatMoney(2 * amount) + "元", cash());
    }

    @Test
    public void withdrawGuidePopsUpAfterFiveRightAnswers() {
        launchToQuestion();
        while (AnswerState.getInstance().answerCount < 4) {
            answerRightAndGoOn();
        }
        // No withdraw popup after four right answers; the fifth one brings it.
        assertNull(dialogWith("可以提现啦"));
        answerRightAndGoOn();
        // The answer tab's guide of this checkpoint shows with the popup, and goes with its tab.
        await(() -> GuideManager.getInstance().isShowing());
        tap("可以提现啦", "去提现");
        assertEquals(HomePagerAdapter.TAB_TASK, activity.getCurrentTabIndex());
        assertEquals(2, AnswerPrefs.getInstance().getPopupCount());
        assertFalse(GuideManager.getInstance().isShowing());
        // The task tab's own guide can show.
        await(() -> AnswerPrefs.getInstance().isGuideStepShown(3));
    }

    @Test
    public void specialCheckpointGuideIsRecordedWhenFollowedAndItsHintStaysInTheWindow() {
        launchToQuestion();
        answerRightAndGoOn();
        answerWrongAndGoOn();
        // The first two questions' guide, passed by here, is taken away.
        GuideManager.getInstance().dismiss();
        // Wrong answers only, so the checkpoint rises by one per question until it reaches the
        // configured special checkpoint.
        while (AnswerState.getInstance().checkpoint < AnswerConfig.getSpecialCheckpoint()) {
            answerWrongAndGoOn();
        }
        await(() -> activity.findViewById(R.id.tv_guide_hint) != null);
        // A further 100 ms lets the hint be measured and placed before its bounds are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The guide points at the tab bar; its hint shows whole, above it.
        View hint = activity.findViewById(R.id.tv_guide_hint);
        assertTrue(hint.getHeight() > 0);
        assertTrue(hint.getBottom() <= activity.findViewById(R.id.v_guide_anchor).getTop());
        activity.findViewById(R.id.v_guide_anchor).performClick();
        assertEquals(HomePagerAdapter.TAB_ME, activity.getCurrentTabIndex());
        activity.switchToHomeTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(GuideManager.getInstance().isShowing());
    }

    @Test
    public void newbieBenefitsIconOpensItsDialog() {
        launchToQuestion();
        await(() -> view(R.id.iv_newbie_benefits) != null);
        await(() -> showing(NewbieBenefitsDialog.class));
        // Every shown dialog is dismissed, the first newbie dialog too, so the check below passes
        // only if the icon shows the dialog again.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        view(R.id.iv_newbie_benefits).performClick();
        await(() -> showing(NewbieBenefitsDialog.class));
    }

    @Test
    public void balanceFollowsTheRewardBroadcastTheLiveDataAndTheMessageBus() {
        launchToQuestion();
        // Three ways of updating the balance, each with its own amount so one cannot pass for
        // another: the broadcast sets 150, the live data 230 and the direct state 300.
        activity.sendBroadcast(new Intent("ANSWER_AD_APP_REWARD_ADD_ACTION").setPackage(activity.getPackageName())
                .putExtra("reward", 20).putExtra("balance", 150));
        await(() -> "1.5元".equals(cash()));
        AnswerLiveData.balanceEvent.setValue(new AnswerLiveData.BalanceEvent(230));
        await(() -> "2.3元".equals(cash()));
        AnswerState.getInstance().balance = 300;
        AnswerViewModel model = AnswerViewModel.obtain(activity);
        Bundle bundle = model.buildParams("refreshCashUi");
        // The asserts follow with no idling, so this dispatch must update the cash text and the
        // saved balance at once.
        model.dispatch(bundle);
        assertEquals("3元", cash());
        assertEquals(300, AnswerPrefs.getInstance().getBalance());
    }

    @Test
    public void noNetworkShowsTheRetryPageAndItsTapRetries() {
        ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network at launch. The original info is saved first and put back before retry
        // is tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(new Intent());
        await(() -> view(R.id.layout_net_empty) != null && view(R.id.layout_net_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.layout_content).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        view(R.id.layout_net_empty).performClick();
        await(() -> option(1) != null && !title().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.layout_content).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_net_empty).getVisibility());
    }

    /** Taps the empty answer area and lets a claim it starts come back; the red packets shown so far. */
    private long tapAnswerArea() {
        // Three looper seconds first, so delayed work already queued on the page has run before
        // the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view(R.id.cl_answer_content).performClick();
        long end = System.currentTimeMillis() + 1000;
        // Idles through one real second, which gives the claim request time to reply.
        await(() -> System.currentTimeMillis() > end);
        // Counts every RedPackageDialog shown so far, dismissed or not, so the count adds up
        // across taps.
        return ShadowDialog.getShownDialogs().stream().filter(RedPackageDialog.class::isInstance).count();
    }

    @Test
    public void answerAreaRedPacketIsOneADay() {
        // The device clock otherwise starts at the epoch. Moving it to real time, and then a day
        // ahead after nextDay, keeps the app's day in step with the server's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        launchToQuestion();
        assertEquals(1, tapAnswerArea());
        // A second tap on the same day shows no new packet, so the count stays at 1; the next day
        // adds one.
        assertEquals(1, tapAnswerArea());
        controller.pause().stop().destroy();
        GameServer.nextDay();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        launchToQuestion();
        assertEquals(2, tapAnswerArea());
    }

    @Test
    public void welcomeBackDialogOnASameDayRestart() {
        // The device clock of this host starts at the epoch, so its first millisecond is earlier today.
        AnswerPrefs.getInstance().setLastLaunchTime(1L);
        // With a last launch recorded for earlier today, launch must show the welcome-back dialog.
        launch(new Intent());
        await(() -> dialogWith("欢迎回来") != null);
    }
}
