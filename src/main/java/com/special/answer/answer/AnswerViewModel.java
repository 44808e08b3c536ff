package com.special.answer.answer;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 首页各页面之间的消息总线，按Activity共享
 * <p>
 * Each message is a Bundle naming a method in "key_params_method" with its arguments in
 * "key_params_1".."key_params_3". Every observer of the one LiveData reads the name and handles
 * the ones it knows.
 */
public class AnswerViewModel extends ViewModel {

    public static final String KEY_METHOD = "key_params_method";

    private final MutableLiveData<Bundle> result = new MutableLiveData<>();

    /**
     * The instance scoped to the activity, so every fragment and dialog of that activity shares it.
     */
    public static AnswerViewModel obtain(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(AnswerViewModel.class);
    }

    public MutableLiveData<Bundle> getResult() {
        return result;
    }

    public Bundle buildParams(String method) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_METHOD, method);
        return bundle;
    }

    /**
     * Delivered with setValue, at once and on the calling (main) thread, so two messages sent back
     * to back both reach the observers; postValue would keep only the last.
     */
    public void dispatch(Bundle bundle) {
        result.setValue(bundle);
    }
}
