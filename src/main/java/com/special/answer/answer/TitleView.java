/*
 * Shows the balance and the withdraw hint in the title bar, formatting fen through
 * WithdrawFragment.formatMoney, and bounces the balance when it changes. setCashData is the entry
 * point; it remembers the last balance shown, so only a real change animates. The hint forwards
 * taps to a listener that can be set afterwards, and the lottery mark is simply shown or hidden.
 */
package com.special.answer.answer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.special.answer.R;
import com.special.answer.home.WithdrawFragment;

/**
 * 答题页标题栏：余额、下一档提现金额（点击去提现）和抽奖标记。
 */
public class TitleView extends RelativeLayout {
    private TextView cashText;
    private TextView cashTipText;
    private TextView lotteryText;
    private OnCashTipClickListener cashTipListener;
    //当前展示的余额，-1 表示还没有展示过
    private int shownBalance = -1;

    public interface OnCashTipClickListener {
        void onClick();
    }

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.answer_title_view, this);
        cashText = findViewById(R.id.tv_title_cash);
        cashTipText = findViewById(R.id.tv_title_cash_tip);
        lotteryText = findViewById(R.id.tv_title_lottery);
        cashTipText.setOnClickListener(v -> {
            if (cashTipListener != null) {
                cashTipListener.onClick();
            }
        });
    }

    public void setCashTipOnClickInf(OnCashTipClickListener listener) {
        cashTipListener = listener;
    }

    /**
     * @param balance            余额（分）
     * @param nextWithdrawAmount 下一档提现金额（分）
     * @param anim               余额有变化时播放余额动画
     */
    public void setCashData(int balance, int nextWithdrawAmount, boolean anim) {
        cashText.setText(WithdrawFragment.formatMoney(balance) + "元");
        // Example: a balance of 800 with a next amount of 1000 fen shows the reach-1000 hint; at a
        // balance of 1000 or more, the hint becomes the go-withdraw text.
        if (nextWithdrawAmount > balance) {
            cashTipText.setText("满" + WithdrawFragment.formatMoney(nextWithdrawAmount) + "元可提现");
        } else {
            cashTipText.setText("去提现");
        }
        // Animates only when asked, after a first value has been shown, and when the number
        // differs. The shown balance is updated either way, so a silent update also resets the
        // comparison.
        if (anim && shownBalance >= 0 && shownBalance != balance) {
            playCashAnimation();
        }
        shownBalance = balance;
    }

    public void setLotteryShown(boolean shown) {
        lotteryText.setVisibility(shown ? VISIBLE : GONE);
    }

    /**
     * 余额跳动一下
     */
    public void playCashAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cashText, "scaleX", 1f, 1.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(cashText, "scaleY", 1f, 1.3f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        // Runs for 600 ms, growing to 130% and back, the same length as the header's reward
        // bounce.
        set.setDuration(600);
        set.start();
    }
}
