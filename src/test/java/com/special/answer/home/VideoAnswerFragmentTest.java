/*
 * Drives the video tab of HomeActivity: open starts the activity, moves the pager to TAB_KNOWLEDGE
 * and waits until the feed holds items and the question card is visible. Helpers read the feed
 * adapter's item list, take the first fully visible position as the shown video, scroll with a
 * fixed idle and pick the right or wrong option by comparing an option's title with the bean's
 * answer. Tests cover question cards, shopping goods, draw ads, answer reporting and balance, the
 * withdraw progress strip, batch loading and the reward video offered on the fifth answer.
 * tearDown destroys the activity unless a test already did, so its timers cannot fire into later
 * tests.
 */
package com.special.answer.home;

import static com.special.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.answer.AnswerQuestionItemView;
import com.special.answer.answer.AnswerState;
import com.special.answer.answer.AnswerViewModel2;
import com.special.answer.answer.VideoAnswerAdapter;
import com.special.answer.bean.VideoAnswerBean.VideoAnswerData;
import com.special.answer.lottery.manager.LotteryManager;
import com.special.base.analytics.AnalyticsManager;
import com.special.gamebase.net.model.answer.AdDrawBean;
import com.special.gamebase.net.model.answer.AnswerQustionResponse.AnswerQuestionBean;
import com.special.gamebase.net.model.answer.VideoItemBean;
import com.special.stub.server.GameServer;
import com.special.utils.StringUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The video tab as HomeActivity hosts it, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAnswerFragmentTest {
    /**
     * Kept so tearDown and tests can drive the lifecycle; open replaces it when a test reopens the
     * screen.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;
    private ViewPager pager;
    private View root;
    /**
     * The vertical feed of video items; its adapter's list mixes question, shopping and ad items.
     */
    private RecyclerView feed;
    /**
     * The question overlay; it is visible on question videos and gone on shopping and ad items.
     */
    private View card;

    @Before
    public void setUp() {
        GameServer.start();
        open();
    }

    /** Starts the home screen and opens its video tab, as the user does. */
    private void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        pager = activity.findViewById(R.id.vp);
        // Moves straight to the video tab; the 500 ms idle lets the page build and start loading
        // its first batch.
        pager.setCurrentItem(HomePagerAdapter.TAB_KNOWLEDGE);
        idle(500);
        VideoAnswerFragment fragment = (VideoAnswerFragment) activity.getCurrentFragment();
        root = fragment.requireView();
        feed = root.findViewById(R.id.rv_video_answer);
        card = root.findViewById(R.id.view_video_question);
        // Polls until the first batch is bound and the card for item 0 is visible.
        waitFor(() -> feed.getAdapter().getItemCount() > 0 && card.getVisibility() == View.VISIBLE);
    }

    /** Ends the start, with its popup timers, which would otherwise pop their popups into later tests. */
    @After
    public void tearDown() {
        // Skipped when a test already destroyed the activity, so the lifecycle is not driven a
        // second time.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle(long ms) {
        // Advances the main looper clock, running delayed work such as smooth scrolls, result
        // animations and timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private List<VideoItemBean> items() {
        return ((VideoAnswerAdapter) feed.getAdapter()).getItems();
    }

    private List<String> questionIds() {
        return items().stream().filter(i -> i instanceof AnswerQuestionBean)
                .map(i -> ((AnswerQuestionBean) i).questionId).collect(Collectors.toList());
    }

    private int shownPosition() {
        // Returns -1 while no item is fully on screen, for example mid-scroll.
        return ((LinearLayoutManager) feed.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private void goTo(int position) {
        feed.smoothScrollToPosition(position);
        // Three seconds covers the smooth scroll; the assert then proves it landed on the target.
        idle(3000);
        assertEquals(position, shownPosition());
    }

    private AnswerQuestionItemView option(boolean right) {
        AnswerQuestionBean bean = (AnswerQuestionBean) items().get(shownPosition());
        AnswerQuestionItemView first = card.findViewById(R.id.view_answer_item_1);
        AnswerQuestionItemView second = card.findViewById(R.id.view_answer_item_2);
        // The card has two options: if the first one's title equals the answer, right picks the
        // first and wrong the second; otherwise the roles swap.
        return first.getAnswerTitle().equals(bean.answer) == right ? first : second;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Answers the shown question and goes on with the next button. */
    private void answerAndNext(boolean right) {
        int position = shownPosition();
        option(right).performClick();
        // The 1600 ms idle lets the result show before the next button is expected to be visible.
        idle(1600);
        View next = card.findViewById(R.id.view_answer_item_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        idle(3000);
        // Next moves the feed exactly one item on.
        assertEquals(position + 1, shownPosition());
    }

    @Test
    public void feedShowsQuestionCardPerVideo() {
        AnswerQuestionBean first = (AnswerQuestionBean) items().get(0);
        // Type 1 marks a question video, and the card shows its title and one of its options.
        assertEquals(1, first.type);
        assertEquals(first.question, text(R.id.tv_ans_question_title));
        assertTrue(first.optionsBeanList.contains(text(R.id.view_answer_item_1)));
        // The next question is item 1 when that is a question, otherwise item 2, on the
        // expectation that at most one other item sits between them.
        int next = items().get(1).type == 1 ? 1 : 2;
        goTo(next);
        assertEquals(((AnswerQuestionBean) items().get(next)).question, text(R.id.tv_ans_question_title));
    }

    @Test
    public void shoppingVideoShowsGoodsInsteadOfCard() {
        int shopping = -1;
        for (int i = 0; i < items().size() && shopping < 0; i++) {
            if (items().get(i).type == 2) {
                shopping = i;
            }
        }
        // Position 0 is a question, so a shopping item found must have a positive index.
        assertTrue("a shopping video in the batch", shopping > 0);
        goTo(shopping);
        assertEquals(View.GONE, card.getVisibility());
        AnswerQuestionBean goods = (AnswerQuestionBean) items().get(shopping);
        View page = feed.findViewHolderForAdapterPosition(shopping).itemView;
        assertEquals(goods.goods.desc, ((TextView) page.findViewById(R.id.tv_shopping_desc)).getText().toString());
        page.findViewById(R.id.view_shopping).performClick();
        // Tapping the goods marks the bean clicked and disables the button, so it cannot be tapped
        // twice.
        assertTrue(goods.goods.isClick);
        assertFalse(page.findViewById(R.id.view_shopping).isEnabled());
    }

    @Test
    public void shoppingVideoBoundAfterTheScreenClosedShowsItsGoods() {
        int shopping = -1;
        for (int i = 0; i < items().size() && shopping < 0; i++) {
            // Picks a shopping item without a view holder yet, so its binding first happens after
            // the screen is destroyed.
            if (items().get(i).type == 2 && feed.findViewHolderForAdapterPosition(i) == null) {
                shopping = i;
            }
        }
        assertTrue("a shopping video not bound yet", shopping > 0);
        controller.pause().stop().destroy();
        // the feed is laid out once more, now on the shopping video
        feed.scrollToPosition(shopping);
        // A manual measure and layout at 1080 by 1920 makes the feed bind the target item without
        // a running activity.
        feed.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        feed.layout(0, 0, 1080, 1920);
        View page = feed.findViewHolderForAdapterPosition(shopping).itemView;
        assertEquals(((AnswerQuestionBean) items().get(shopping)).goods.desc,
                ((TextView) page.findViewById(R.id.tv_shopping_desc)).getText().toString());
    }

    @Test
    public void closedVideoPageGetsNoMoreWithdrawProgress() {
        // Holds on to the first page's progress title so it can be checked after that page is
        // gone.
        TextView oldTitle = card.findViewById(R.id.tv_answer_withdraw_pro_title);
        String oldShown = oldTitle.getText().toString();
        controller.pause().stop().destroy();
        // the home screen is opened again and a question is answered right on its video tab
        open();
        String shown = text(R.id.tv_answer_withdraw_pro_title);
        option(true).performClick();
        // The new page's title changes once the answer is reported; the old title must keep its
        // text.
        waitFor(() -> !text(R.id.tv_answer_withdraw_pro_title).equals(shown));
        assertEquals(oldShown, oldTitle.getText().toString());
    }

    @Test
    public void answerShowsResultReportsAndUpdatesBalance_nextMovesOn() {
        // The view model's LiveData that receives the server's reply to an answer.
        MutableLiveData<VideoAnswerData> reported = AnswerViewModel2.obtainViewModel(activity).getVideoAnswerLiveData();
        AnswerQuestionItemView right = option(true);
        right.performClick();
        // The chosen right option is selected and activated, and the other option is disabled.
        assertTrue(right.isSelected() && right.isActivated());
        assertFalse(option(false).isEnabled());
        waitFor(() -> reported.getValue() != null);
        int balance = reported.getValue().data.balance;
        assertTrue(reported.getValue().data.rand_amount > 0);
        assertEquals(balance, AnswerState.getInstance().balance);
        // The balance is divided by 100 before formatting, so a balance of 250 shows as the
        // formatted 2.5 followed by "元".
        assertEquals(StringUtils.formatAmount(balance / 100f) + "元", text(R.id.cash_tv_et));

        idle(1600);
        card.findViewById(R.id.view_answer_item_next).performClick();
        idle(3000);
        assertEquals(1, shownPosition());
        assertEquals(((AnswerQuestionBean) items().get(1)).question, text(R.id.tv_ans_question_title));

        AnswerQuestionItemView wrong = option(false);
        wrong.performClick();
        assertTrue(wrong.isSelected());
        // A wrong option is selected but not activated; its reply carries rand_amount 0 and leaves
        // the balance unchanged.
        assertFalse(wrong.isActivated());
        waitFor(() -> reported.getValue().data.rand_amount == 0);
        assertEquals(balance, AnswerState.getInstance().balance);
    }

    @Test
    public void withdrawStripFillsAndOpensTaskTab() {
        // Sets the next withdraw node one right answer away; refreshing the lottery manager brings
        // the strip up showing the one remaining.
        AnswerState.getInstance().nextWithdrawNode = AnswerState.getInstance().rightCount + 1;
        LotteryManager.getInstance().refresh();
        View strip = card.findViewById(R.id.view_answer_withdraw_pro_group);
        View lottie = card.findViewById(R.id.iv_answer_withdraw_lottie);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertTrue(text(R.id.tv_answer_withdraw_pro_title).contains("1"));
        assertEquals(View.GONE, lottie.getVisibility());

        option(true).performClick();
        // Reaching the node shows the lottie button and enables the lottery; tapping it opens the
        // task tab.
        waitFor(() -> lottie.getVisibility() == View.VISIBLE);
        assertTrue(LotteryManager.getInstance().isEnabled());
        lottie.performClick();
        idle(100);
        assertEquals(HomePagerAdapter.TAB_TASK, pager.getCurrentItem());
    }

    @Test
    public void cashTipOpensTaskTab() {
        root.findViewById(R.id.txt_title_cash_tip).performClick();
        idle(100);
        assertEquals(HomePagerAdapter.TAB_TASK, pager.getCurrentItem());
    }

    @Test
    public void nextBatchGoesOnAfterTheQuestionsOfTheFeed() {
        answerAndNext(true);
        // Reaching item 3 makes the feed load another batch; every question id across the batches
        // must be unique.
        goTo(3);
        waitFor(() -> questionIds().size() > 5);
        List<String> ids = questionIds();
        assertEquals(ids.toString(), ids.size(), new HashSet<>(ids).size());
    }

    @Test
    public void drawAdComesAfterTheVideoWhereTheFeedAsksForMore() {
        goTo(3);
        // The ad item (type 0) is inserted at 4, right after the video where the feed asked for
        // more.
        waitFor(() -> items().get(4).type == 0);
        goTo(4);
        assertEquals(View.GONE, card.getVisibility());
        ViewGroup adLayout = feed.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ad_layout);
        // The ad's own view is placed as the first child of the item's ad layout.
        assertSame(((AdDrawBean) items().get(4)).ad.getAdView(), adLayout.getChildAt(0));
    }

    @Test
    public void fifthAnswerOffersRewardVideoThenContinueDialog() {
        for (int i = 0; i < 4; i++) {
            // Four answers alternating right and wrong; after each, a non-question item is skipped
            // so the next answer lands on a card.
            answerAndNext(i % 2 == 0);
            // Waits for at least one item beyond the shown one before moving on.
            waitFor(() -> feed.getAdapter().getItemCount() > shownPosition() + 1);
            if (card.getVisibility() != View.VISIBLE) {
                goTo(shownPosition() + 1);
            }
        }
        int position = shownPosition();
        idle(61_000); // past the gate's interval since any earlier reward video
        // Cleared so the expected reward event can only come from the fifth answer.
        AnalyticsManager.getInstance().clear();
        Dialog shownBefore = ShadowDialog.getLatestDialog(); // the start's newbie popup may be up
        option(true).performClick();
        // the stand-in reward video plays to its end and closes; then the continue dialog
        waitFor(() -> ShadowDialog.getLatestDialog() != shownBefore && ShadowDialog.getLatestDialog().isShowing());
        // The fifth answer grants 50 points from source 300.
        assertTrue(AnalyticsManager.getInstance().getRecentEvents().contains("reward_points points=50, source=300"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btn_reward_end));
        // The continue dialog's next button closes it and moves the feed one item on.
        dialog.findViewById(R.id.tv_next).performClick();
        idle(3000);
        assertFalse(dialog.isShowing());
        assertEquals(position + 1, shownPosition());
    }
}
