/*
 * Builds the question header from one inflated layout and exposes setters that write formatted
 * text into its views; the caller pushes every number in, and the view stores none of them. Taps
 * on the streak and total-right texts go to listeners that can be set later. The nested
 * SmallBarrageView is a queue-driven ticker created in code and placed in the barrage container.
 * refreshData fills it from the server, and addItem can also flash a separate large text view
 * supplied through setBigBarrageView.
 */
package com.special.answer.answer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.special.answer.R;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.answer.BarrageListResponse;

import java.text.DecimalFormat;
import java.util.LinkedList;

/**
 * 答题页头部：题号、累计答对、连对、提现进度、题目（文字或图片）、奖励动画和提现弹幕。
 */
public class AnswerHeaderView extends LinearLayout {
    private final TextView totalText;
    private final TextView rightText;
    private final TextView pairedText;
    private final ProgressBar withdrawProgress;
    private final TextView progressText;
    private final TextView titleText;
    private final ImageView titleImage;
    private final SmallBarrageView smallBarrageView;
    /**
     * Null until set, so taps before then do nothing.
     */
    private OnPairClickListener pairClickListener;
    private OnRedCashClickListener redCashClickListener;

    public interface OnPairClickListener {
        void onClick();
    }

    public interface OnRedCashClickListener {
        void onClick();
    }

    public AnswerHeaderView(Context context) {
        this(context, null);
    }

    public AnswerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inflated layout is added as children of this LinearLayout, stacked vertically.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.answer_header_view, this);
        totalText = findViewById(R.id.tv_header_total);
        rightText = findViewById(R.id.tv_header_right);
        pairedText = findViewById(R.id.tv_header_paired);
        withdrawProgress = findViewById(R.id.pb_header_withdraw);
        progressText = findViewById(R.id.tv_header_progress);
        titleText = findViewById(R.id.tv_header_title);
        titleImage = findViewById(R.id.iv_header_title);
        // The ticker is created here rather than in the layout. If the container id is absent,
        // findViewById returns null and the addView call throws a NullPointerException.
        smallBarrageView = new SmallBarrageView(context);
        ((FrameLayout) findViewById(R.id.fl_header_barrage)).addView(smallBarrageView);
        // The listener field is read at tap time, so it can be assigned after construction.
        pairedText.setOnClickListener(v -> {
            if (pairClickListener != null) {
                pairClickListener.onClick();
            }
        });
        rightText.setOnClickListener(v -> {
            if (redCashClickListener != null) {
                redCashClickListener.onClick();
            }
        });
    }

    /**
     * The big view belongs to the caller and lives outside this header; only addItem shows it and
     * only the hideBig runnable hides it.
     */
    public void setBigBarrageView(TextView bigBarrageView) {
        smallBarrageView.bigView = bigBarrageView;
    }

    public SmallBarrageView getSmallBarrageView() {
        return smallBarrageView;
    }

    public void setPairOnClickInf(OnPairClickListener listener) {
        pairClickListener = listener;
    }

    public void setRedCashOnClickInf(OnRedCashClickListener listener) {
        redCashClickListener = listener;
    }

    public void setQuestionTotalNum(int checkpoint) {
        totalText.setText("第" + checkpoint + "题");
    }

    public void setQuestionRightNum(int rightCount) {
        rightText.setText("累计答对" + rightCount + "题");
    }

    public void setQuestionPairdNum(int pairedCount) {
        pairedText.setText("连对" + pairedCount + "题");
    }

    /**
     * 提现进度：答对 right 题，下一个提现节点 node 题
     */
    public void setNumbers(int right, int node) {
        // The max is at least 1, so a node of 0 or less still gives a valid bar, and progress is
        // capped at node so the bar cannot overfill.
        withdrawProgress.setMax(Math.max(node, 1));
        withdrawProgress.setProgress(Math.min(right, node));
        // Example: right 7 and node 10 gives "7/10" with 3 more to answer; right 12 and node 10
        // gives a full bar and the can-withdraw text.
        if (right < node) {
            progressText.setText(right + "/" + node + "，再答对" + (node - right) + "题可提现");
        } else {
            progressText.setText(right + "/" + node + "，可以提现啦");
        }
    }

    public void setTitle(String title) {
        // The image is hidden first so only one form of the question shows; setImageTitle does the
        // mirror swap.
        titleImage.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        titleText.setText(title);
    }

    public void setImageTitle(String url) {
        titleText.setVisibility(GONE);
        titleImage.setVisibility(VISIBLE);
        // Glide ties the request to this view, so a later load into the same view replaces one
        // still pending.
        Glide.with(titleImage).load(url).into(titleImage);
    }

    /**
     * 领取奖励后，累计答对和提现进度跳动一下
     */
    public void playRewardAnimation() {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(rightText, "scaleX", 1f, 1.25f, 1f),
                ObjectAnimator.ofFloat(rightText, "scaleY", 1f, 1.25f, 1f),
                ObjectAnimator.ofFloat(progressText, "alpha", 0.3f, 1f));
        // All three run together for 600 ms: the text grows to 125% and returns to 100%, and the
        // progress text fades in from 30% opacity.
        set.setDuration(600);
        set.start();
    }

    /**
     * 用户信息加载后，拉取其他用户的提现记录放进弹幕
     */
    public void refreshData() {
        // Each success appends to the ticker queue, so calling this again adds the same names
        // again rather than replacing them.
        GameApi.getInstance().getBarrageList(new NetCallback<BarrageListResponse>() {
            @Override
            public void onSuccess(BarrageListResponse response) {
                // A null body or list is ignored, as is any error, and the ticker stays as it was.
                if (response == null || response.data == null) {
                    return;
                }
                for (BarrageListResponse.DataBean bean : response.data) {
                    // These entries carry no avatar, so showNext hides the avatar view for them.
                    smallBarrageView.addText(bean.nickname + " 刚刚提现成功");
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    /**
     * 提现弹幕：逐条轮播，每条停留 3 秒。新加入的提现记录同时在大弹幕上展示 3 秒。
     */
    public static class SmallBarrageView extends LinearLayout {
        /**
         * Each entry stays on screen for this long before the next one; addItem uses the same
         * delay to hide the big view.
         */
        private static final long SHOW_TIME = 3000L;
        /**
         * Each entry is a two-element array: index 0 holds the avatar URL or null, and index 1
         * holds the text shown.
         */
        private final LinkedList<String[]> items = new LinkedList<>();
        private final ImageView avatarView;
        private final TextView textView;
        private TextView bigView;
        /**
         * True while a showNext chain is scheduled. It stops enqueue from starting a second chain,
         * which would halve the time each entry stays up.
         */
        private boolean running;
        /**
         * Kept in a field so that removeCallbacks in stop can find and cancel the pending step.
         */
        private final Runnable next = this::showNext;
        private final Runnable hideBig = () -> {
            if (bigView != null) {
                bigView.setVisibility(GONE);
            }
        };

        public SmallBarrageView(Context context) {
            super(context);
            // Hidden until the first entry arrives.
            setVisibility(GONE);
            avatarView = new ImageView(context);
            // 20 dp in pixels. At density 3.0, for example, the avatar is 60 px square and the
            // text gets 15 px of left padding.
            int size = (int) (20 * context.getResources().getDisplayMetrics().density);
            addView(avatarView, new LayoutParams(size, size));
            textView = new AppCompatTextView(context);
            textView.setTextColor(0xFF666666);
            textView.setTextSize(12);
            textView.setPadding(size / 4, 0, 0, 0);
            addView(textView);
        }

        /**
         * 加入一条提现记录（金额单位：元）
         */
        public void addItem(String avatar, String nickname, float money) {
            // The pattern drops trailing zeros, so 1.5f shows as "1.5" and 2.0f as "2".
            String text = nickname + " 提现" + new DecimalFormat("0.##").format(money) + "元";
            if (bigView != null) {
                bigView.setText(text);
                bigView.setVisibility(VISIBLE);
                // Removing the pending hide first restarts the window. A second item arriving
                // inside it keeps the big view up for a full 3 seconds after the latest item.
                removeCallbacks(hideBig);
                postDelayed(hideBig, SHOW_TIME);
            }
            enqueue(new String[]{avatar, text});
        }

        void addText(String text) {
            enqueue(new String[]{null, text});
        }

        /**
         * Only the first item on an idle ticker shows at once; later items wait their turn in the
         * queue.
         */
        private void enqueue(String[] item) {
            items.add(item);
            if (!running) {
                running = true;
                showNext();
            }
        }

        private void showNext() {
            String[] item = items.poll();
            // An empty queue ends the chain and hides the ticker, and the next enqueue starts it
            // again.
            if (item == null) {
                running = false;
                setVisibility(GONE);
                return;
            }
            setVisibility(VISIBLE);
            textView.setText(item[1]);
            if (TextUtils.isEmpty(item[0])) {
                avatarView.setVisibility(GONE);
            } else {
                avatarView.setVisibility(VISIBLE);
                Glide.with(avatarView).load(item[0]).into(avatarView);
            }
            // Scheduling itself again keeps the chain looping until the queue is empty or stop is
            // called.
            postDelayed(next, SHOW_TIME);
        }

        /**
         * Cancels both pending runnables and drops queued entries; the entry currently on screen
         * stays visible.
         */
        public void stop() {
            removeCallbacks(next);
            removeCallbacks(hideBig);
            items.clear();
            running = false;
        }
    }
}
