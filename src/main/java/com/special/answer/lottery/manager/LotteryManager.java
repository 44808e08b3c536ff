package com.special.answer.lottery.manager;

import com.special.answer.answer.AnswerState;
import com.special.answer.answer.WithdrawProgressListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Withdraw progress shared by the answer and video pages: right answers toward the next withdraw
 * node. refresh() reads it from AnswerState and tells the listeners, which hand the values back
 * through update(). Question cards add themselves when attached to a window and remove themselves
 * when detached.
 */
public class LotteryManager {
    private static final LotteryManager INSTANCE = new LotteryManager();

    private final List<WeakReference<WithdrawProgressListener>> listeners = new ArrayList<>();
    private int current;
    private int total;

    public static LotteryManager getInstance() {
        return INSTANCE;
    }

    public void addListener(WithdrawProgressListener listener) {
        listeners.add(new WeakReference<>(listener));
        // A new listener starts with the progress known so far.
        if (total > 0) {
            listener.updateProgress(current, total);
        }
    }

    public void removeListener(WithdrawProgressListener listener) {
        Iterator<WeakReference<WithdrawProgressListener>> it = listeners.iterator();
        while (it.hasNext()) {
            if (it.next().get() == listener) {
                it.remove();
            }
        }
    }

    /**
     * Stores the progress. Does not notify, since listeners call this from updateProgress.
     */
    public void update(int current, int total) {
        this.current = current;
        this.total = total;
    }

    /**
     * Reads the right answers and the next withdraw node from AnswerState and tells every
     * listener. Nothing happens while no node is known.
     */
    public void refresh() {
        int node = AnswerState.getInstance().nextWithdrawNode;
        if (node <= 0) {
            return;
        }
        update(Math.min(AnswerState.getInstance().rightCount, node), node);
        Iterator<WeakReference<WithdrawProgressListener>> it = listeners.iterator();
        List<WithdrawProgressListener> alive = new ArrayList<>();
        while (it.hasNext()) {
            WithdrawProgressListener listener = it.next().get();
            if (listener == null) {
                it.remove();
            } else {
                alive.add(listener);
            }
        }
        for (WithdrawProgressListener listener : alive) {
            listener.updateProgress(current, total);
        }
    }

    public boolean isProgressFull() {
        return total > 0 && current >= total;
    }

    public int getMaxProgress() {
        return total;
    }

    /**
     * The withdraw (lottery) chance is open once the progress is full.
     */
    public boolean isEnabled() {
        return isProgressFull();
    }
}
