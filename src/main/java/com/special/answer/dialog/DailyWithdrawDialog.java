package com.special.answer.dialog;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.answer.DailyDrawAdapter;
import com.special.answer.bean.DailyDrawBean;
import com.special.answer.callback.WithdrawCallback;
import com.special.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily withdraw steps: 100 and 200 right answers a day. A reached step that is not drawn yet
 * can be tapped; the dialog then closes and the callback gets the step (1 or 2).
 */
public class DailyWithdrawDialog extends BaseDialog {

    public DailyWithdrawDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Statuses as DailyWithdrawView computes them (0 below the step, 1 not drawn, 2 drawn and
     * within ten minutes, 3 after that); remain in seconds; amounts in cents.
     */
    public void show(int status100, int status200, int answerCount, int remain100, int remain200,
                     int amount100, int amount200, int tabType, final WithdrawCallback callback) {
        View view = inflateView(R.layout.dialog_daily_withdraw);
        List<DailyDrawBean> steps = new ArrayList<>();
        steps.add(createStep(100, answerCount, status100, remain100, amount100));
        steps.add(createStep(200, answerCount, status200, remain200, amount200));

        RecyclerView recyclerView = view.findViewById(R.id.rv_daily_withdraw);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DailyDrawAdapter adapter = new DailyDrawAdapter(activity, steps);
        adapter.setListener(new DailyDrawAdapter.WithdrawClickListener() {
            @Override
            public void onWithdrawClick(int position, int state) {
                // The adapter reports every tap; only a reached step that is not drawn goes on.
                if (state != 1) {
                    return;
                }
                dismiss();
                if (callback != null) {
                    callback.onResult(position + 1);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.tv_daily_withdraw_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        show();
    }

    private DailyDrawBean createStep(int reach, int answerCount, int status, int remain, int amount) {
        DailyDrawBean bean = new DailyDrawBean();
        bean.day_level = String.valueOf(Math.min(answerCount, reach));
        bean.reach_level = reach;
        bean.btn_status = status;
        bean.expire_time = remain;
        if (amount > 0) {
            bean.middle_desc = activity.getString(R.string.video_daily_withdraw_amount, StringUtils.formatAmount(amount / 100f));
        } else {
            bean.middle_desc = activity.getString(R.string.video_daily_withdraw_desc, reach);
        }
        return bean;
    }
}
