/*
 * Runs one question card. bindQuestion resets the card, hides it unless the item's type is 1, then
 * fills the title and the two options and wires their clicks. An option click locks both options,
 * marks the bean answered, compares the option title with the bean's answer and reports to the
 * AnswerSelectionListener. playAnimationDelayed, when called, waits one second and then slides the
 * options and reveals the next-question button, whose click reports onNextQuestion. A Lottie hand
 * guide points at the correct option or the next button, depending on auto mode, guideAvailable
 * and autoAdvanceDone. While attached, the card is registered with LotteryManager as a
 * withdraw-progress listener.
 */
package com.special.answer.answer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.stat.ClickEventBuilder;
import com.special.answer.home.CardTypeHolder;
import com.special.answer.lottery.manager.LotteryManager;
import com.special.app.AppUtils;
import com.special.common.util.DeviceUtils;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.VideoItemBean;
import com.special.utils.DensityUtils;
import com.special.utils.StringUtils;

import java.util.List;

/**
 * One question card. It shows the question, two options, a next-question button and the withdraw
 * progress. It listens to LotteryManager for progress while it is attached to a window.
 */
public class AnsQuestionItemView extends FrameLayout
        implements View.OnClickListener, WithdrawProgressListener {
    /* 提现进度 */
    private View withdrawProGroup;            //进度相关的布局
    private AppCompatTextView withdrawProTitle;//提现进度标题
    private ProgressBar withdrawProgress;
    private View withdrawIcon;
    private LottieAnimationView withdrawLottie;//提现动画图标

    /* 问题题目 答案选项 */
    private AppCompatTextView questionTitle;
    private AnswerQuestionItemView answerItem1;
    private AnswerQuestionItemView answerItem2;
    private LottieAnimationView clickGuide; // 引导点击选项动画
    /* 下一题的按钮 */
    private AnswerQuestionItemView answerItemNext;

    // 提现进度是否已经关闭了
    private boolean dismissed;

    // 是否可以显示动画
    private boolean guideAvailable = true;

    /**
     * True once the withdraw group is visible. initViews sets it from the flags, showWithdrawGroup
     * only ever turns it on, and nothing resets it.
     */
    private boolean withdrawShown = true;
    // 当前position
    private int currentPosition = -1;

    // 答案出来之后显示下一题 有一个过渡动画
    private AnimatorSet countdownAnimator;

    /**
     * May stay null; both callbacks are null-checked before use.
     */
    private AnswerSelectionListener answerListener;

    /**
     * Holds the delayed playAnimation posts. resetViews clears every callback on it, so a pending
     * animation from an earlier binding cannot run on a rebound card.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 当前问题
    private AnswerQustionResponse.AnswerQuestionBean questionBean;
    // 自动引导阶段是否已经结束
    private boolean autoAdvanceDone = false;

    public AnsQuestionItemView(@NonNull Context context) {
        this(context, null);
    }

    public AnsQuestionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before setupAnimator, because the animators target answerItem1 and
     * answerItem2, which are only found during inflation.
     */
    public AnsQuestionItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setupAnimator();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the card is a listener only while it
        // is attached.
        LotteryManager.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LotteryManager.getInstance().removeListener(this);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ans_question_item_view_layout, this);
        withdrawProGroup = view.findViewById(R.id.view_answer_withdraw_pro_group);
        withdrawProTitle = view.findViewById(R.id.tv_answer_withdraw_pro_title);
        withdrawProgress = view.findViewById(R.id.pb_answer_withdraw_pro);
        withdrawIcon = view.findViewById(R.id.iv_answer_withdraw_icon);
        withdrawLottie = view.findViewById(R.id.iv_answer_withdraw_lottie);

        questionTitle = view.findViewById(R.id.tv_ans_question_title);
        answerItem1 = view.findViewById(R.id.view_answer_item_1);
        answerItem2 = view.findViewById(R.id.view_answer_item_2);
        clickGuide = view.findViewById(R.id.view_lottie_click_guide);
        answerItemNext = view.findViewById(R.id.view_answer_item_next);
        // The next button's text is set once here; bindQuestion never changes it.
        answerItemNext.setAnswerTitle(getContext().getResources().getString(R.string.ans_continue_next_question));

        // 添加点击事件
        withdrawLottie.setOnClickListener(this);
        answerItemNext.setOnClickListener(this);

        // When false, the group stays GONE until showWithdrawGroup runs for a position above 0.
        withdrawShown = !CardTypeHolder.hideWithdraw && AnswerPrefs.getInstance().isWithdrawEnabled();
        withdrawProGroup.setVisibility(withdrawShown ? View.VISIBLE : View.GONE);
    }

    //点击 current item 标题的进度条跳转
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_answer_withdraw_lottie) {
            if (getContext() instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) v.getContext();
                if (activity != null) {
                    activity.switchToTaskTab();

                    // Reports the click event only after the tab switch has been requested.
                    new ClickEventBuilder()
                            .setAction((byte) 5)
                            .report();
                }
            }
        } else if (v.getId() == R.id.view_answer_item_next) {
            // 下一题
            answerItemNext.setEnabled(false);
            // The button is disabled before the callback, so a second tap cannot report twice;
            // resetViews enables it again on the next bind.
            if (answerListener != null) {
                answerListener.onNextQuestion(currentPosition);
            }
        }
    }

    // 关闭提现进度
    public void dismissWithdraw() {
        // dismissed is sticky: updateProgress and showWithdrawGroup return early from now on, and
        // nothing in this class clears it.
        dismissed = true;
        if (withdrawProGroup != null) {
            withdrawProGroup.setVisibility(GONE);
        }
    }


    public void setOnAnswerClickListener(AnswerSelectionListener listener) {
        this.answerListener = listener;
    }

    @Override
    public void updateProgress(int current, int total) {
        // Once dismissed, the counts are not even forwarded to LotteryManager.
        if (dismissed) {
            return;
        }

        // The counts are passed to LotteryManager first, and only then is it asked whether
        // progress is full.
        LotteryManager.getInstance().update(current, total);
        if (LotteryManager.getInstance().isProgressFull()) {
            withdrawProgress.setMax(LotteryManager.getInstance().getMaxProgress());
            withdrawProgress.setProgress(LotteryManager.getInstance().getMaxProgress());
            withdrawProTitle.setText(StringUtils.format(getContext().getResources().getString(R.string.ans_withdraw_pro_info_2)));

            withdrawIcon.setVisibility(GONE);
            withdrawLottie.setVisibility(VISIBLE);
            withdrawLottie.playAnimation();
        } else {
            withdrawProgress.setMax(total);
            withdrawProgress.setProgress(current);
            // Shows the number still needed, e.g. current 3 and total 10 give 7.
            withdrawProTitle.setText(StringUtils.format(getContext().getResources().getString(R.string.ans_withdraw_pro_info, total - current)));

            withdrawIcon.setVisibility(View.VISIBLE);
            withdrawLottie.cancelAnimation();
            withdrawLottie.setVisibility(GONE);
        }
    }

    /**
     * Position and bean are cleared first, so a card that ends up hidden reports hasQuestion false
     * and ignores position-based calls. A null item or any type other than 1 hides the card.
     */
    public void bindQuestion(VideoItemBean videoItemBean, int position) {
        currentPosition = -1;
        questionBean = null;
        resetViews();
        hideGuide();
        if (videoItemBean == null || videoItemBean.type != 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Position 0 skips this, so its withdraw group keeps the visibility set in initViews.
        if (position > 0) {
            showWithdrawGroup();
        }
        currentPosition = position;
        // Type 1 is taken to mean the item is an AnswerQuestionBean; any other class would throw
        // ClassCastException here.
        questionBean = (AnswerQustionResponse.AnswerQuestionBean) videoItemBean;
        questionTitle.setText(questionBean.question);
        // bindOptions clears the answered flags, so a rebound question is shown unanswered again.
        bindOptions(questionBean);
        bindOptionClick(answerItem1, questionBean, position);
        bindOptionClick(answerItem2, questionBean, position);

        // 自动模式：前N题显示引导动画，之后结束自动阶段
        // 非自动模式：只有第1题可能显示
        if (isAutoMode()) {
            // With a guide count of 3, positions 0 to 2 each get a guide after the post runs. The
            // first bind outside that range, or any bind once autoAdvanceDone is set, sets the
            // flag for good.
            if (!autoAdvanceDone && position < AnswerConfig.getAutoGuideCount()) {
                clickGuide.post(this::showGuideDelayed);
            } else {
                autoAdvanceDone = true;
            }
        } else if (canShowGuideAt(position)) {
            // Cleared before showing, so the non-auto guide appears at most once per view
            // instance.
            guideAvailable = false;
            showGuide(questionBean);
        }
    }

    // post 之后显示当前题目的引导动画
    private void showGuideDelayed() {
        showGuide(questionBean);
    }

    private boolean isAutoMode() {
        // Auto mode needs the config switch on and a device that is not restricted.
        return AnswerConfig.isAutoGuideEnabled() && !DeviceUtils.isRestricted();
    }

    /**
     * 尝试显示引导动画
     * 自动模式且未答完前N题时不显示动画
     */
    public boolean tryShowGuide() {
        // During the auto phase it returns false without touching the guide.
        if (!autoAdvanceDone && isAutoMode()) {
            return false; // 自动阶段：前N题不显示动画
        }
        return showGuideIfUnanswered();
    }

    // 该试题是否已加载
    public boolean hasQuestion() {
        return questionBean != null;
    }

    /**
     * 当前题目未答过时显示引导动画
     * @return true = 已显示动画（未答过），false = 已跳过（无题目或已答过）
     */
    public boolean showGuideIfUnanswered() {
        // True only when a question is bound and not yet answered.
        if (questionBean == null) {
            return false;
        }
        if (!questionBean.isChooseAnswer) {
            showGuide(questionBean);
            return true;
        }
        return false;
    }

    /**
     * 显示当前题目的引导动画
     */
    public void refreshGuide() {
        if (questionBean == null) {
            return;
        }
        showGuide(questionBean);
    }

    // 已回答且是当前位置时，重置选项
    public void onAnswerPositionChanged(int position) {
        // Acts only on an answered bean at the matching position. bindOptions then clears its
        // flags and enables both options again.
        if (questionBean == null || !questionBean.isChooseAnswer) {
            return;
        }

        // 当前item选中
        if (currentPosition != position) {
            return;
        }

        bindOptions(questionBean);
    }

    // 答案已经选中，延时展示 答案动画
    public void playAnimationDelayed(int position) {
        // The lambda keeps the position passed in; playAnimation checks it against whatever is
        // bound when the second has passed.
        mainHandler.postDelayed(() -> playAnimation(position), 1000);
    }

    private void playAnimation(int position) {
        // A card rebound to another position skips the animation.
        if (position == currentPosition) {
            if (countdownAnimator != null) {
                countdownAnimator.start();
            }
        }
    }

    private void showWithdrawGroup() {
        if (dismissed) {
            return;
        }

        if (CardTypeHolder.hideWithdraw) {
            return;
        }

        // Already visible, so nothing to do.
        if (withdrawShown) {
            return;
        }
        withdrawShown = true;
        withdrawProGroup.setVisibility(View.VISIBLE);
    }

    private void setupAnimator() {
        /* show answer next animation */
        countdownAnimator = new AnimatorSet();
        // Over 500 ms, option 1 moves 19 dp down and option 2 moves 25 dp up, played together.
        ObjectAnimator translationY1 = ObjectAnimator.ofFloat(answerItem1, "translationY", 0, DensityUtils.dp2px(getContext(), 19));
        ObjectAnimator translationY2 = ObjectAnimator.ofFloat(answerItem2, "translationY", 0, -DensityUtils.dp2px(getContext(), 25));
        countdownAnimator.playTogether(translationY1, translationY2);
        countdownAnimator.setDuration(500);
        countdownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Options become INVISIBLE, not GONE, so they keep their space while the next
                // button shows. In the auto phase the guide is moved onto the next button through
                // showGuide(null).
                answerItemNext.setVisibility(VISIBLE);
                answerItem1.setVisibility(INVISIBLE);
                answerItem2.setVisibility(INVISIBLE);

                // 自动阶段：在下一题按钮上显示引导动画
                if (!autoAdvanceDone && isAutoMode()) {
                    showGuide(null);
                }
            }
        });
    }

    private void resetViews() {
        // Passing null removes every pending post, including delayed playAnimation calls.
        mainHandler.removeCallbacksAndMessages(null);
        if (countdownAnimator != null) {
            // Cancelling a running AnimatorSet also fires onAnimationEnd. The visibility resets
            // below must therefore come after it to undo that listener's changes; bindQuestion
            // then hides any guide the listener showed.
            countdownAnimator.cancel();
        }

        answerItemNext.setVisibility(INVISIBLE);
        answerItemNext.setEnabled(true);

        answerItem1.setVisibility(VISIBLE);
        answerItem2.setVisibility(VISIBLE);
        answerItem1.setTranslationY(0);
        answerItem2.setTranslationY(0);
    }

    // 绑定选项
    private void bindOptions(AnswerQustionResponse.AnswerQuestionBean questionBean) {
        // The flags are cleared even when the options are invalid.
        questionBean.isChooseAnswer = false;
        questionBean.isAnswerRight = false;

        List<String> options = questionBean.optionsBeanList;
        // With fewer than two options, the titles and enabled state from the previous binding are
        // left as they were.
        if (options == null || options.size() <= 1) {
            // 无效的选项
            return;
        }

        answerItem1.setAnswerTitle(options.get(0));
        answerItem2.setAnswerTitle(options.get(1));

        setOptionsEnabled(true);
    }

    // 绑定选项点击
    private void bindOptionClick(AnswerQuestionItemView itemView, AnswerQustionResponse.AnswerQuestionBean questionBean,
                                 int position) {


        // The lambda keeps the bean and position from bind time.
        itemView.setOnClickListener(v -> {
            onOptionClicked(questionBean, itemView, position, v);
        });
    }

    private void onOptionClicked(AnswerQustionResponse.AnswerQuestionBean questionBean,
                                 final AnswerQuestionItemView itemView, int position,
                                 View v) {

        // Options are disabled first, so a second tap cannot answer twice.
        setOptionsEnabled(false);

        questionBean.isChooseAnswer = true;

        hideGuide();

        // Correctness is plain string equality between the tapped option's title and the bean's
        // answer.
        boolean isRight = itemView.getAnswerTitle().equals(questionBean.answer);
        questionBean.isAnswerRight = isRight;
        itemView.showResult(isRight);

        if (answerListener != null) {
            answerListener.onAnswerSelected(isRight, questionBean, position);
        }
    }

    private void setOptionsEnabled(boolean enabled) {
        answerItem1.setEnabled(enabled);
        answerItem2.setEnabled(enabled);
    }


    // question可能为空，空表示显示下一题的引导按钮，针对前N题
    private void showGuide(AnswerQustionResponse.AnswerQuestionBean questionBean) {
        // An already-visible guide is neither moved nor restarted; hideGuide must run before it
        // can be repositioned.
        if (clickGuide == null || clickGuide.getVisibility() == VISIBLE) {
            return;
        }
        clickGuide.setVisibility(VISIBLE);

        // The cast requires clickGuide's parent to be a ConstraintLayout.
        final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) clickGuide.getLayoutParams();

        // 前N题，用户答题以后，展示下一题按钮
        if (null == questionBean) {
            // 下一题
            lp.topToTop = R.id.view_answer_item_next;
            lp.endToEnd = R.id.view_answer_item_next;
        } else {
            // 展示的是正确选项
            if (answerItem1.getAnswerTitle().equals(questionBean.answer)) {
                lp.topToTop = R.id.view_answer_item_1;
                lp.endToEnd = R.id.view_answer_item_1;
            } else {
                lp.topToTop = R.id.view_answer_item_2;
                lp.endToEnd = R.id.view_answer_item_2;
            }
        }
        clickGuide.setLayoutParams(lp);

        if (!clickGuide.isAnimating()) {
            clickGuide.playAnimation();
        }
    }

    private void hideGuide() {
        clickGuide.cancelAnimation();
        clickGuide.setVisibility(GONE);
    }

    // position+可用，才有可能显示动画
    private boolean canShowGuideAt(int position) {
        // Shows only on position 0, and only while guideAvailable is still true. It also needs
        // withdraw enabled or the app not activated.
        if (!guideAvailable) {
            return false;
        }

        // 目前只有第1题可能展示动画
        if (position > 0) {
            return false;
        }

        return AnswerPrefs.getInstance().isWithdrawEnabled() || !AppUtils.isActivated();
    }

    /**
     * Implemented by the card's owner; both calls carry the position the card was bound to.
     */
    public interface AnswerSelectionListener {
        void onAnswerSelected(boolean isRight, AnswerQustionResponse.AnswerQuestionBean questionBean, int position);

        // 下一题
        void onNextQuestion(int position);
    }
}
