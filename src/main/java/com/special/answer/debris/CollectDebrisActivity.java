package com.special.answer.debris;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.special.answer.R;
import com.special.gamebase.net.api.ApiCallback;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.model.answer.CollectDebrisResponse;
import com.special.utils.ToastUtils;

/**
 * 收集碎片
 * <p>
 * Loads the user's debris (getCollectDebris): how many pieces the user has and how many are
 * waiting to be collected. "Collect" takes the next waiting piece (collectDebris) and shows the
 * new state. Leaving the screen answers the caller with result 667 and the extras pending_num and
 * has_count; leaving through "go answer" also sets skip_to_answer.
 */
@Route(path = "/answer/CollectDebrisActivity")
public class CollectDebrisActivity extends FragmentActivity implements View.OnClickListener {

    public static final int RESULT_DEBRIS = 667;

    private TextView hasText;
    private TextView pendingText;
    private CollectDebrisResponse.DataBean debris;
    private boolean skipToAnswer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_debris);
        hasText = findViewById(R.id.tv_debris_has);
        pendingText = findViewById(R.id.tv_debris_pending);
        findViewById(R.id.tv_debris_collect).setOnClickListener(this);
        findViewById(R.id.tv_debris_answer).setOnClickListener(this);
        findViewById(R.id.tv_debris_back).setOnClickListener(this);
        showDebris();
        GameApi.getInstance().getCollectDebris(new DebrisCallback());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_debris_collect) {
            if (debris == null || debris.getPending_num() <= 0) {
                ToastUtils.show(this, getString(R.string.debris_none));
                return;
            }
            GameApi.getInstance().collectDebris(debris.getId(), new DebrisCallback());
        } else if (id == R.id.tv_debris_answer) {
            skipToAnswer = true;
            finish();
        } else if (id == R.id.tv_debris_back) {
            finish();
        }
    }

    /**
     * Every way out (back key, back button, go answer) carries the current counts back.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("pending_num", debris != null ? debris.getPending_num() : 0);
        data.putExtra("has_count", debris != null ? debris.getHas_count() : 0);
        data.putExtra("skip_to_answer", skipToAnswer);
        setResult(RESULT_DEBRIS, data);
        super.finish();
    }

    private void showDebris() {
        hasText.setText(getString(R.string.debris_has, debris != null ? debris.getHas_count() : 0));
        pendingText.setText(getString(R.string.debris_pending, debris != null ? debris.getPending_num() : 0));
    }

    /**
     * Both calls answer with the user's debris state; a reply that is not ret 0 keeps the shown
     * state and says why.
     */
    private class DebrisCallback implements ApiCallback<CollectDebrisResponse> {
        @Override
        public void onSuccess(CollectDebrisResponse response) {
            if (isFinishing()) {
                return;
            }
            if (response.getRespCommon() != null && response.getRespCommon().getRet() == 0
                    && response.getData() != null) {
                debris = response.getData();
                showDebris();
            } else {
                ToastUtils.show(CollectDebrisActivity.this, response.getRespCommon() != null
                        ? response.getRespCommon().getMsg() : getString(R.string.debris_error));
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (!isFinishing()) {
                ToastUtils.show(CollectDebrisActivity.this, msg);
            }
        }
    }
}
