/*
 * Shows a withdrawal dialog for the seven-day flow with one of four layouts chosen by type, plus a
 * withdraw record list placed in a container. Types 2 to 4 format target into an HTML title, while
 * type 1 uses plain strings. The withdraw button only shows a toast and reports, leaving the
 * dialog open. Close calls onCancel, dismisses and reports, and dismiss releases the record list.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.special.answer.R;
import com.special.answer.answer.SevenDayWithdrawTaskView;
import com.special.answer.report.AnswerStatsReporter;
import com.special.answer.reward.callback.RewardCallback;
import com.special.answer.view.withdraw.WithdrawListView;
import com.special.utils.StringUtils;
import com.special.utils.ToastUtils;

public class SevenWithdrawDialog extends BaseDialog {

    /**
     * Created in showWithdraw and released in dismiss.
     */
    private WithdrawListView withdrawList;

    public SevenWithdrawDialog(@NonNull Activity activity) {
        super(activity);
    }

    public void showWithdraw(final int type, final int target, final int rightCount, final RewardCallback callback) {
        View customView = inflateLayout(R.layout.answer_dialog_seven_withdraw);
        ImageView ivHead = customView.findViewById(R.id.iv_head_title);
        TextView tvTitle = customView.findViewById(R.id.title);
        TextView tvDes = customView.findViewById(R.id.des);
        TextView tvWithdraw = customView.findViewById(R.id.tv_withdraw);
        View ivClose = customView.findViewById(R.id.iv_close);
        FrameLayout frameLayout = customView.findViewById(R.id.layout_container);
        // 提现记录
        withdrawList = new WithdrawListView(getContext());
        // Added before the type check, so even an early dismiss releases a list that was already
        // created.
        frameLayout.addView(withdrawList);

        String title = "";
        Spanned titleHtml = null;
        String des = "";
        int ivId = 0;
        // Each branch picks the header image, a title and the description; type 1 sets the plain
        // title, types 2 to 4 the HTML one.
        if (1 == type) {
            ivId = R.drawable.ans_seven_withdraw_tomorrow;
            title = getContext().getResources().getString(R.string.ans_seven_withdraw_tomorrow);
            des = getContext().getResources().getString(R.string.ans_seven_withdraw_done);
        } else if (2 == type) {
            ivId = R.drawable.ans_seven_withdraw_done;
            titleHtml = StringUtils.toHtml(getContext().getResources().getString(R.string.ans_seven_withdraw_right_num, target));
            // Shows how many are still missing, e.g. target 10 with rightCount 7 gives 3.
            des = getContext().getResources().getString(R.string.ans_seven_withdraw_right_num_tips, target - rightCount);
        } else if (3 == type) {
            ivId = R.drawable.ans_seven_withdraw_tomorrow;
            titleHtml = StringUtils.toHtml(getContext().getResources().getString(R.string.ans_seven_withdraw_right_goon_num, target));
            des = getContext().getResources().getString(R.string.ans_seven_withdraw_right_goon_num_tips);
        } else if (4 == type) {
            ivId = R.drawable.ans_seven_withdraw_tomorrow;
            titleHtml = StringUtils.toHtml(getContext().getResources().getString(R.string.ans_seven_withdraw_sign_up_num, target));
            des = getContext().getResources().getString(R.string.ans_seven_withdraw_sign_up_num_tips);
        }

        // 空数据或异常退出
        if (ivId == 0 || StringUtils.isEmpty(des)) {
            dismiss();
            return;
        }
        // A non-empty plain title wins; otherwise the HTML title is used, or an empty string if
        // none was built.
        tvTitle.setText(StringUtils.isEmpty(title) ? (titleHtml == null ? "" : titleHtml) : title);
        tvDes.setText(des);
        ivHead.setImageResource(ivId);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismiss();
                reportAction(3, type);
            }
        });

        tvWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast text depends on type, and the dialog stays open after it.
                if (1 == type) {
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.ans_seven_withdraw_tomorrow));
                } else if (2 == type) {
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.ans_seven_withdraw_right_num_direct_tips, target - rightCount));
                } else if (3 == type) {
                    // Types 3 and 4 also pass target - rightCount to their toast, though
                    // their dialog text uses target alone.
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.ans_seven_withdraw_right_goon_direct_tips, target - rightCount));
                } else if (4 == type) {
                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.ans_seven_withdraw_sign_up_tips, target - rightCount));
                }
                reportAction(2, type);
            }
        });

        setContentView(customView);
        show();
        reportAction(1, type);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        withdrawList.release();
    }

    private void reportAction(int action, int type) {
        int actionType = 0;
        // Read from SevenDayWithdrawTaskView on each report; only type 2 uses it, choosing action
        // type 1 when it equals 6 and 2 otherwise.
        int state = SevenDayWithdrawTaskView.getPreAction();

        // Type 1 maps to 4, type 3 to 3, type 4 to 1, and unknown types to 0; the reported state
        // is always 3.
        if (1 == type) {
            actionType = 4;
        } else if (2 == type) {
            if (state == 6) {
                actionType = 1;
            } else {
                actionType = 2;
            }
        } else if (3 == type) {
            actionType = 3;
        } else if (4 == type) {
            actionType = 1;
        }

        AnswerStatsReporter.report(action, actionType, 3);
    }
}
