/*
 * Queues questions fetched through GameApi and hands them out one at a time. requestNext fetches a
 * batch, appends it to the cache, then calls onResult(true) and the fragment's showQuestion, while
 * getQuestion takes from the head of the queue. The requesting flag allows one request in flight
 * at a time. On failure it reports false and sets the fragment's no-network layout to retry on
 * tap.
 */
package com.special.answer.answer;

import com.special.answer.home.AnswerFragment;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;

import java.util.LinkedList;

/**
 * 答题页的取题：通过 GameApi 拉取题目并缓存，服务端一次返回的多道题依次使用。
 * 拉取成功后让答题页展示题目；结果通过 Listener 告知（失败时答题页显示无网络页，点击重新拉取）。
 */
public class AnswerRequestManager {

    public interface Listener {
        void onResult(boolean ok);
    }

    private final LinkedList<AnswerQustionResponse.AnswerQuestionBean> cache = new LinkedList<>();
    private AnswerFragment fragment;
    private Listener listener;
    /**
     * Cleared first in both callbacks, so a retry started from onFailed is not blocked.
     */
    private boolean requesting;

    public void setListener(AnswerFragment fragment, Listener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    public boolean hasCache() {
        return !cache.isEmpty();
    }

    public void clearCache() {
        cache.clear();
    }

    /**
     * 取出下一道题，没有缓存时为 null
     */
    public AnswerQustionResponse.AnswerQuestionBean getQuestion() {
        // Removes the question it returns, so each cached question is served only once.
        return cache.poll();
    }

    public void requestNext() {
        // A call made while a request is in flight is dropped, not queued, and gets no callback of
        // its own.
        if (requesting) {
            return;
        }
        requesting = true;
        GameApi.getInstance().getAnswerQuestion(new NetCallback<AnswerQustionResponse>() {
            @Override
            public void onSuccess(AnswerQustionResponse response) {
                requesting = false;
                // A null response, a missing or non-zero ret, or an empty list all count as
                // failure, so onResult(true) always means new questions were appended.
                if (response == null || response.getRespCommon() == null || response.getRespCommon().getRet() != 0
                        || response.dataBeanList == null || response.dataBeanList.isEmpty()) {
                    onFailed();
                    return;
                }
                // New questions go behind any still cached, so the order across batches is kept.
                cache.addAll(response.dataBeanList);
                if (listener != null) {
                    listener.onResult(true);
                }
                if (fragment != null) {
                    fragment.showQuestion();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                requesting = false;
                onFailed();
            }
        });
    }

    private void onFailed() {
        if (listener != null) {
            listener.onResult(false);
        }
        // 无网络页由 onResult(false) 展示，点击后重新拉题
        if (fragment != null && fragment.emptyNetLayout != null) {
            // The handler is set again on each failure. Setting a click listener replaces the
            // previous one, so a tap starts only one request.
            fragment.emptyNetLayout.setOnClickListener(v -> requestNext());
        }
    }
}
