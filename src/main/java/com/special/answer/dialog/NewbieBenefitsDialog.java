/*
 * Shows a dialog of day tabs for newbie benefit tasks and loads each day's task list from GameApi
 * into a RecyclerView adapter. The static show gate checks app readiness and the newbie switch.
 * For the home-icon entry it also checks a preference switch and whether a show was already
 * recorded today. display inflates the views, requests page 0 and shows the dialog; the first
 * response builds the tabs and fixes currentPage, while later tab clicks only change the
 * highlight, the list and the dot. Exposure and click statistics carry the 1-based current page, a
 * status code and the entry type given to display.
 */
package com.special.answer.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.HomeActivity;
import com.special.answer.R;
import com.special.answer.answer.AnswerViewModel;
import com.special.answer.config.AnswerConfig;
import com.special.answer.config.AnswerPrefs;
import com.special.answer.dialog.newbie.TaskNewbieBenefitsAdapter;
import com.special.answer.report.NewbieStatsReporter;
import com.special.answer.home.WithdrawFragment;
import com.special.base.application.BaseApplication;
import com.special.app.AppUtils;
import com.special.gamebase.net.api.GameApi;
import com.special.gamebase.net.api.NetCallback;
import com.special.gamebase.net.model.answer.TaskNewbieBenefitsResponse;
import com.special.utils.DensityUtils;
import com.special.utils.ToastUtils;

import java.util.List;

public class NewbieBenefitsDialog extends BaseDialog {

    /**
     * 新手福利页数
     */
    private int currentPage;

    private LinearLayout tabContainer;
    /**
     * Dot view inside the tab at currentPage; it stays unset if that index is at or past the
     * number of tabs built.
     */
    private View activeDot;

    private TaskNewbieBenefitsAdapter adapter;

    /**
     * 1 when opened from elsewhere, 3 when opened from the home icon; it is sent with every
     * statistics report.
     */
    private byte entryType;

    public NewbieBenefitsDialog(@NonNull Activity activity) {
        super(activity);
        setCancelable(true);
        // Back or outside cancel goes through onDialogCancel, so the show time is recorded the
        // same way as with the close button.
        setOnCancelListener(dialog -> onDialogCancel(dialog));
    }

    private void onDialogCancel(DialogInterface dialogInterface) {
        saveShowTime();
    }

    /**
     * fromHomeIcon true adds the preference and once-per-day checks; false skips both and opens
     * even if a show was already recorded today.
     */
    public static void show(Activity activity, boolean fromHomeIcon) {
        if (!AppUtils.isReady()) {
            return;
        }
        if (!AnswerConfig.isNewbieEnabled()) {
            return;
        }
        if (fromHomeIcon) {
            if (!AnswerPrefs.getInstance().isTaskDialogEnabled()) {
                return;
            }
            if (isShownToday()) {
                return;
            }
        }

        NewbieBenefitsDialog dialog = new NewbieBenefitsDialog(activity);
        dialog.display(fromHomeIcon ? (byte) 3 : (byte) 1);
    }

    private static boolean isShownToday() {
        long showTime = AnswerPrefs.getInstance().getLastShowTime();
        // Zero means no show time was ever saved, so the dialog counts as not shown.
        if (showTime == 0) {
            return false;
        }
        return DateUtils.isToday(showTime);
    }

    /**
     * 保存弹窗每日显示时间
     */
    private void saveShowTime() {
        // Records the time only once tabs exist, that is after the first page loaded; closing
        // before that leaves the day open for another show.
        if (tabContainer != null && tabContainer.getChildCount() > 0) {
            AnswerPrefs.getInstance().setLastShowTime(System.currentTimeMillis());
        }
    }

    private void display(byte entryType) {
        this.entryType = entryType;

        View customView = inflateLayout(R.layout.ans_task_newbie_benefits_dialog);
        initViews(customView);
        setContentView(customView);

        // 加载当前页
        loadPage(0);

        // Page 0 was requested just above without waiting for the reply; the dialog itself is
        // shown only if the host activity is not finishing.
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }

    private void initViews(View customView) {
        tabContainer = customView.findViewById(R.id.iv_task_nb_tab);
        RecyclerView taskRecyclerView = customView.findViewById(R.id.rv_task_nb_content);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter reports each task click as a position plus the task item, which onTaskClick
        // handles.
        adapter = new TaskNewbieBenefitsAdapter(getContext(), (position, data) -> onTaskClick(position, data));
        taskRecyclerView.setAdapter(adapter);
        customView.findViewById(R.id.iv_task_nb_close).setOnClickListener(v -> onCloseClick(v));
    }

    /**
     * Chooses the reaction by comparing position with currentPage: equal means the active day,
     * greater a future day, smaller a past day, and then task_status picks the message. Example:
     * currentPage 2, position 1 and status 1 show the expired toast. Every non-null task is
     * reported as a click afterwards, whatever branch ran.
     */
    private void onTaskClick(int position, TaskNewbieBenefitsResponse.TaskList task) {
        if (task == null) {
            return;
        }
        int current = currentPage;
        if (current == position) {
            if (task.task_status == 0) {
                dismissIfShowing();
                ToastUtils.show(BaseApplication.getContext(), getStringSafe(R.string.dialog_ans_task_nb_withdraw_msg));
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).switchToHomeTab();
                }
            }
            // 可提现
            else if (task.task_status == 1) {
                dismissIfShowing();
                if (activity instanceof HomeActivity) {
                    HomeActivity home = ((HomeActivity) activity);
                    // These static fields hand the task id and level to WithdrawFragment before
                    // the task tab is switched to; they are set only when the host is a
                    // HomeActivity.
                    WithdrawFragment.pendingWithdrawMode = task.task_id;
                    WithdrawFragment.currentLevel = task.task_level;
                    home.switchToTaskTab();
                }
            } else if (task.task_status == 2) {
                ToastUtils.show(BaseApplication.getContext(), getStringSafe(R.string.dialog_ans_task_nb_finish));
            }
        } else if (current < position) {
            ToastUtils.show(BaseApplication.getContext(), getStringSafe(R.string.dialog_ans_task_nb_no_start));
        } else {
            if (task.task_status == 0) {
                ToastUtils.show(BaseApplication.getContext(), getStringSafe(R.string.dialog_ans_task_nb_no_finish));
            } else if (task.task_status == 1) {
                ToastUtils.show(BaseApplication.getContext(), getStringSafe(R.string.dialog_ans_task_nb_expired));
            } else if (task.task_status == 2) {
                ToastUtils.show(BaseApplication.getContext(), getStringSafe(R.string.dialog_ans_task_nb_withdraw_finish));
            }
        }
        reportTask(task);
    }

    private void onCloseClick(View v) {
        saveShowTime();
        dismissIfShowing();
    }

    /**
     * 创建新手福利tab
     */
    private void setupTabs(int tabNumber, int current) {
        // At most seven tabs are built, so a task_days of 10 yields 7 tabs.
        if (tabNumber > 7) {
            tabNumber = 7;
        }
        // With a 3dp margin, the first tab gets only a right margin, the last only a left one and
        // middle tabs both, so neighbours sit 6dp apart and the outer edges have none.
        int margin = DensityUtils.dp2px(BaseApplication.getContext(), 3);
        tabContainer.removeAllViews();
        for (int i = 0; i < tabNumber; i++) {
            View tab = View.inflate(getContext(), R.layout.ans_task_newbie_benefits_tab_layout, null);
            AppCompatTextView tv = tab.findViewById(R.id.tv_task_nb_tab);
            tv.setText(formatTabTitle(R.string.dialog_ans_task_nb_tab_title, i + 1));

            if (current == i) {
                activeDot = tab.findViewById(R.id.iv_task_nb_dot);
            }

            // Width 0 with weight 1 splits the row evenly; the 20dp height matches the unselected
            // height that highlightTab sets.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(BaseApplication.getContext(), 20));
            params.weight = 1;
            if (i == 0) {
                params.rightMargin = margin;
            } else if (i == tabNumber - 1) {
                params.leftMargin = margin;
            } else {
                params.leftMargin = margin;
                params.rightMargin = margin;
            }
            tabContainer.addView(tab, params);
            // The zero-based index stored as the tag is what onTabClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(v -> onTabClick(v));
        }
    }

    private void onTabClick(View v) {
        int tabIndex = -1;
        if (v != null && v.getTag() != null && (v.getTag() instanceof Integer)) {
            tabIndex = (int) v.getTag();
        }
        if (tabIndex < 0) {
            return;
        }
        // Tab i requests page i + 1, matching onPageLoaded turning data.page into data.page - 1.
        tabIndex += 1;

        loadPage(tabIndex);
    }

    /**
     * 高亮当前选中tab
     */
    private void highlightTab(int selectedTabPosition) {
        // The selected tab gets the select drawable, red text and a 21dp height; every other tab
        // gets the default look at 20dp.
        for (int index = 0; index < tabContainer.getChildCount(); index++) {
            View view = tabContainer.getChildAt(index);
            AppCompatTextView tabText = view.findViewById(R.id.tv_task_nb_tab);
            // 命中
            if (selectedTabPosition == index) {
                tabText.setBackgroundResource(R.drawable.ans_task_newbie_benefits_tab_select);
                tabText.setTextColor(Color.parseColor("#EF0000"));
                setViewHeight(view, 21);
            } else {
                tabText.setBackgroundResource(R.drawable.ans_task_newbie_benefits_tab_default);
                tabText.setTextColor(Color.parseColor("#A75423"));
                setViewHeight(view, 20);
            }
        }
    }

    private void setViewHeight(View view, int height) {
        // The cast holds because setupTabs added every tab with LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.height = DensityUtils.dp2px(BaseApplication.getContext(), height);
        view.setLayoutParams(params);
    }

    private void loadPage(int targetPage) {
        // Page 0 is the initial request; any other value comes from a tab click.
        GameApi.getInstance().getNewbieBenefits(targetPage, new NetCallback<TaskNewbieBenefitsResponse>() {
            @Override
            public void onError(int errorType, String errorMsg) {
                // 1000 closes the dialog with the end message. Every other error, including a
                // non-zero ret forwarded from onSuccess, closes it with a network error toast.
                if (errorType == 1000) {
                    onAllDone();
                } else {
                    onLoadError();
                }
            }

            @Override
            public void onSuccess(TaskNewbieBenefitsResponse response) {
                if (response == null || response.getRespCommon() == null) {
                    onLoadError();
                    return;
                }

                // The server answers its errors in ret (1000: all done), so they go to onError.
                if (response.getRespCommon().getRet() != 0) {
                    onError(response.getRespCommon().getRet(), response.getRespCommon().getMsg());
                    return;
                }
                if (response.data == null) {
                    onLoadError();
                    return;
                }
                // Only the request for page 0 counts as the first page, whatever page number the
                // response carries.
                onPageLoaded(targetPage == 0, response.data);
            }
        });
    }

    private void onPageLoaded(boolean firstPage, TaskNewbieBenefitsResponse.DataBean data) {
        // Converts the server's page number to a tab index, e.g. page 3 selects tab 2.
        int targetPage = data.page - 1;

        if (firstPage) {
            // Only the first response sets currentPage, builds the tabs and reports exposure;
            // later tab loads leave currentPage unchanged.
            currentPage = targetPage;
            // 创建tab
            setupTabs(data.task_days, currentPage);
            // Shown for today from here on, so a second show while this one is open opens none.
            saveShowTime();

            if (adapter != null) {
                adapter.setActiveIndex(currentPage);
            }
            // Exposure is reported once per task, for the first page only.
            reportTasks(data.task_list);
        }
        // 高亮当前选中tab
        highlightTab(targetPage);

        List<TaskNewbieBenefitsResponse.TaskList> tasks = data.task_list;
        if (adapter != null) {
            // The adapter receives the page index its list belongs to along with the tasks.
            adapter.setData(targetPage, tasks);
        }
        updateDotVisibility(tasks, targetPage);
    }


    /**
     * 是否显示小红点
     */
    private void updateDotVisibility(List<TaskNewbieBenefitsResponse.TaskList> tasks, int targetPage) {
        if (tasks == null) {
            return;
        }
        // 仅处理当前页
        if (currentPage != targetPage) {
            return;
        }

        // Becomes true when any task on the current page has status 1; the dot is shown then and
        // hidden otherwise.
        boolean hasRight = false;

        for (TaskNewbieBenefitsResponse.TaskList item : tasks) {
            if (item.task_status == 1) {
                hasRight = true;
                break;
            }
        }
        if (activeDot != null) {
            activeDot.setVisibility(hasRight ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Handles null responses, missing data and every error code except 1000.
     */
    private void onLoadError() {
        dismissIfShowing();
        ToastUtils.show(BaseApplication.getContext(), getStringSafe(R.string.str_net_request_error));
    }

    private void onAllDone() {
        dismissIfShowing();

        ToastUtils.show(BaseApplication.getContext(), getStringSafe(R.string.dialog_ans_task_nb_end));

        if (activity instanceof HomeActivity) {
            AnswerViewModel viewModel = AnswerViewModel.obtain(((HomeActivity) activity));
            if (viewModel != null) {
                // Dispatches the showNewbieBenefitsIcon action through the activity's
                // AnswerViewModel when one is obtained.
                viewModel.dispatch(viewModel.buildParams("showNewbieBenefitsIcon"));
            }
        }
    }

    /**
     * Returns an empty string when the resource lookup throws, so a failed lookup gives an empty
     * toast instead of an exception.
     */
    private String getStringSafe(int res) {
        try {
            return getContext().getResources().getString(res);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    private CharSequence formatTabTitle(int res, int day) {
        try {
            // Day 0 formats the title without an argument; setupTabs always passes i + 1, so tabs
            // take the formatted branch.
            if (day == 0) {
                return getContext().getResources().getString(res);
            }
            return getContext().getResources().getString(res, day);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    private void dismissIfShowing() {
        try {
            // Checks isShowing first and catches exceptions, so network callbacks and click
            // handlers alike can call it when the dialog is not showing.
            if (isShowing()) {
                dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 弹窗曝光上报
     */
    private void reportTasks(List<TaskNewbieBenefitsResponse.TaskList> tasks) {
        if (tasks == null) {
            return;
        }
        for (TaskNewbieBenefitsResponse.TaskList task : tasks) {
            // Action 1 is exposure and 2, in reportTask, a click; both send currentPage + 1 as the
            // page even while another tab is being viewed.
            NewbieStatsReporter.report((byte) 1, getPageNumber(), task.task_id, getStatusCode(task.task_status), entryType);
        }
    }

    /**
     * 点击上报
     */
    private void reportTask(TaskNewbieBenefitsResponse.TaskList task) {
        if (task == null) {
            return;
        }
        NewbieStatsReporter.report((byte) 2, getPageNumber(), task.task_id, getStatusCode(task.task_status), entryType);
    }

    private byte getPageNumber() {
        // The stored zero-based page becomes the reported 1-based number, e.g. 0 gives 1.
        return (byte) (currentPage + 1);
    }

    private byte getStatusCode(int status) {
        // Maps task_status to a report code: 1 stays 1, 2 becomes 3, and any other value, such as
        // 0, becomes 2.
        byte statusCode = 1;
        if (status == 2) {
            statusCode = 3;
        } else if (status != 1) {
            statusCode = 2;
        }
        return statusCode;
    }
}
