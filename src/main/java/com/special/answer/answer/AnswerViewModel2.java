/*
 * Loads answer questions and reports answers through GameApi, publishing each outcome on one of
 * two LiveData streams for the UI to observe. loadQuestions posts a QuestionData built from
 * isPreload alone on a null response, non-zero ret or network error, and otherwise one holding the
 * question list after the first two options of each question may have been swapped. reportAnswer
 * consumes the stored pending-reward flag, sends it with the answer switch and the result, and
 * posts a VideoAnswerData carrying the server data or an error code and message. setValue must run
 * on the main thread, so these callbacks rely on being delivered there.
 */
package com.special.answer.answer;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.special.answer.bean.VideoAnswerBean.QuestionData;
import com.special.answer.bean.VideoAnswerBean.VideoAnswerData;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.AnswerQustionResponse.AnswerQuestionBean;
import com.special.gamebase.net.model.answer.VideoAnswerReportResponse;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AnswerViewModel2 extends AndroidViewModel {
    /**
     * Shared by every load through maybeSwapFirstTwo and not seeded, so swaps differ between runs.
     */
    private Random random = new Random();
    private final MutableLiveData<QuestionData> questionLiveData = new MutableLiveData<>();
    private final MutableLiveData<VideoAnswerData> videoAnswerLiveData = new MutableLiveData<>();


    /**
     * Scoped to the activity, so all fragments of one activity share this instance and its
     * LiveData.
     */
    public static AnswerViewModel2 obtainViewModel(FragmentActivity activity) {
        return new ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication())).get(AnswerViewModel2.class);
    }

    public AnswerViewModel2(@NonNull Application application) {
        super(application);
    }

    public LiveData<QuestionData> getQuestionLiveData() {
        return questionLiveData;
    }

    /**
     * Exposed as MutableLiveData, unlike getQuestionLiveData, so callers can also set values on
     * it.
     */
    public MutableLiveData<VideoAnswerData> getVideoAnswerLiveData() {
        return videoAnswerLiveData;
    }

    /**
     * isPreload does not change the request; it is only carried into the posted QuestionData so
     * observers can tell preload results apart.
     */
    public void loadQuestions(final boolean isPreload) {
        GameApi.getInstance().getAnswerQuestionDefault(new NetCallback<AnswerQustionResponse>() {

            @Override
            public void onSuccess(final AnswerQustionResponse response) {
                // A null response, a null common header, a non-zero ret and a network error all
                // post the same QuestionData(isPreload), so observers cannot tell these cases
                // apart.
                if (response == null || response.getRespCommon() == null) {
                    questionLiveData.setValue(new QuestionData(isPreload));
                    return;
                }
                if (response.getRespCommon().getRet() != 0) {
                    questionLiveData.setValue(new QuestionData(isPreload));
                    return;
                }
                handleQuestions(response, isPreload);
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                questionLiveData.setValue(new QuestionData(isPreload));
            }
        });
    }

    private void handleQuestions(final AnswerQustionResponse response, final boolean isPreload) {
        QuestionData answerQuestionData = new QuestionData(false, isPreload);
        // dataBeanList may be null; shuffleOptions tolerates that and dataList is then set to
        // null.
        List<AnswerQuestionBean> questionList = response.dataBeanList;
        shuffleOptions(questionList);
        answerQuestionData.dataList = questionList;
        questionLiveData.setValue(answerQuestionData);
    }

    /**
     * Mutates the option lists in place; questions with fewer than two options are left unchanged.
     */
    private void shuffleOptions(final List<AnswerQuestionBean> questionList) {
        if (questionList == null) {
            return;
        }
        for (final AnswerQuestionBean questionBean : questionList) {
            if (questionBean.optionsBeanList == null || questionBean.optionsBeanList.isEmpty()) {
                continue;
            }
            maybeSwapFirstTwo(questionBean.optionsBeanList);
        }
    }

    //30%的概率交换前两个选项
    private void maybeSwapFirstTwo(List<?> list) {
        if (list.size() < 2) {
            return;
        }
        // nextInt(100) yields 0 to 99 and 70 to 99 swap, 30 of 100 outcomes: r = 85 swaps, r = 42
        // keeps the order.
        final int r = random.nextInt(100);
        if (r >= 70) {
            Collections.swap(list, 0, 1);
        }
    }

    public void reportAnswer(final boolean isRight, final AnswerQuestionBean answerQuestionBean) {
        boolean isAnswerEnable = AnswerConfig.isAnswerEnabled();
        // The pending flag is cleared before the request is sent, so it is sent as true only once
        // even if the request then fails.
        boolean isPendingReward = AnswerPrefs.getInstance().isPendingReward();
        if (isPendingReward) {
            AnswerPrefs.getInstance().setPendingReward(false);
        }
        // A null bean reports question id "0"; the result is sent as "1" for right and "0" for
        // wrong.
        String questionId = answerQuestionBean == null ? "0" : answerQuestionBean.questionId;
        final String answerResult = isRight ? "1" : "0";
        GameApi.getInstance().reportVideoAnswer(isAnswerEnable, isPendingReward, questionId, answerResult, new NetCallback<VideoAnswerReportResponse>() {


            @Override
            public void onSuccess(final VideoAnswerReportResponse response) {
                if (response == null || response.getRespCommon() == null) {
                    videoAnswerLiveData.setValue(new VideoAnswerData());
                    return;
                }
                // A non-zero ret copies the server's ret and msg into errorCode and errorMsg,
                // while a null response posts a default VideoAnswerData without them.
                if (response.getRespCommon().getRet() != 0) {
                    VideoAnswerData videoAnswerData = new VideoAnswerData();
                    videoAnswerData.errorCode = response.getRespCommon().getRet();
                    videoAnswerData.errorMsg = response.getRespCommon().getMsg();
                    videoAnswerLiveData.setValue(videoAnswerData);
                    return;
                }
                handleReportResult(response);
            }

            @Override
            public void onError(final int errorCode, final String errorMsg) {
                VideoAnswerData videoAnswerData = new VideoAnswerData();
                videoAnswerData.errorCode = errorCode;
                videoAnswerData.errorMsg = errorMsg;
                videoAnswerLiveData.setValue(videoAnswerData);
            }
        });
    }

    private void handleReportResult(VideoAnswerReportResponse response) {
        // The only path here that uses the VideoAnswerData(false) constructor and fills data.
        final VideoAnswerData videoAnswerData = new VideoAnswerData(false);
        videoAnswerData.data = response.dataBean;
        videoAnswerLiveData.setValue(videoAnswerData);
    }

}
