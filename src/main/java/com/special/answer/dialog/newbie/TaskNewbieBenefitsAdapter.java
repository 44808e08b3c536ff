/*
 * Binds a list of newbie benefit tasks into RecyclerView rows, each showing the task name,
 * progress as current and target counts, and a status button styled by the task status. setData
 * replaces the list together with a selected index and refreshes every row. setActiveIndex only
 * stores a value that the next bind uses to decide whether claimable rows show a dot. Clicking a
 * row's status button hands the stored selected index and that row's task to the listener.
 */
package com.special.answer.dialog.newbie;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.gamebase.net.model.answer.TaskNewbieBenefitsResponse;

import java.util.List;

/**
 * 新人任务领福利-任务列表适配器
 */
public class TaskNewbieBenefitsAdapter extends RecyclerView.Adapter<TaskNewbieBenefitsAdapter.TaskViewHolder> {
    private final Context context;
    private final TaskClickListener clickListener;
    private List<TaskNewbieBenefitsResponse.TaskList> taskList;
    /**
     * Passed back with every click and compared to activeIndex; set only through setData.
     */
    private int selectedIndex;
    /**
     * Changing this does not notify the adapter; rows pick up the new value only when they are
     * next bound.
     */
    private int activeIndex;

    public TaskNewbieBenefitsAdapter(Context context, TaskClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setActiveIndex(int index) {
        this.activeIndex = index;
    }

    /**
     * Replaces the list and selected index together and rebinds all rows; a null list shows no
     * rows.
     */
    public void setData(int selectedIndex, List<TaskNewbieBenefitsResponse.TaskList> taskList) {
        this.selectedIndex = selectedIndex;
        this.taskList = taskList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @NonNull
    public TaskViewHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(context).inflate(R.layout.ans_task_newbie_benefits_item_adapter, parent, false);
        return new TaskViewHolder(newView);
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(@NonNull TaskViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so taskList is non-null here.
        holder.update(taskList.get(position));
    }

    @Override
    public int getItemCount() {
        return taskList == null ? 0 : taskList.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder {
        private final AppCompatTextView contentView;
        private final AppCompatTextView statusView;
        private final AppCompatTextView currentView;
        private final AppCompatTextView totalView;
        private final View dotView;

        public TaskViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.adapter_tv_task_nb_content);
            statusView = itemView.findViewById(R.id.adapter_tv_task_nb_status);
            currentView = itemView.findViewById(R.id.adapter_tv_task_nb_current);
            totalView = itemView.findViewById(R.id.adapter_tv_task_nb_total);
            dotView = itemView.findViewById(R.id.adapter_iv_task_nb_dot);
        }

        private void update(TaskNewbieBenefitsResponse.TaskList task) {
            if (task == null) {
                return;
            }
            contentView.setText(task.task_name);
            currentView.setText(String.valueOf(task.current_num));
            totalView.setText(String.valueOf(task.finish_condition));
            int taskStatus = task.task_status;
            if (taskStatus == 2) { //task_status: 状态 0、未完成 1、已完成 2、已领取
                statusView.setBackgroundResource(R.drawable.ans_task_newbie_benefits_withdraw_bg);
                statusView.setTextColor(Color.parseColor("#FFFFFF"));
                statusView.setText(getTextOrDefault(R.string.dialog_ans_task_nb_already_withdraw, null));
                dotView.setVisibility(View.GONE);
            } else if (taskStatus == 1) {
                statusView.setBackgroundResource(R.drawable.ans_task_newbie_benefits_withdraw);
                statusView.setTextColor(Color.parseColor("#FFFFFF"));
                statusView.setText(getTextOrDefault(R.string.dialog_ans_task_nb_go_withdraw, null));
                // On claimable rows the dot depends only on the adapter-wide indices, so it
                // appears in all such rows or in none.
                if (activeIndex == selectedIndex) {
                    dotView.setVisibility(View.VISIBLE);
                } else {
                    dotView.setVisibility(View.GONE);
                }
            } else {
                // Any other status, including 0, shows the formatted reward amount in the prompt
                // text.
                statusView.setBackgroundResource(R.drawable.ans_task_newbie_benefits_item_bg);
                statusView.setTextColor(Color.parseColor("#FF6C16"));
                statusView.setText(getTextOrDefault(R.string.dialog_ans_task_nb_withdraw, formatAward(task.task_award)));
                dotView.setVisibility(View.GONE);
            }
            // Set on every bind so a recycled row always reports the task it currently shows.
            statusView.setOnClickListener(v -> onItemClick(task, v));
        }

        private void onItemClick(TaskNewbieBenefitsResponse.TaskList task, View v) {
            if (clickListener != null) {
                clickListener.onClick(selectedIndex, task);
            }
        }

        /**
         * Uses the one-argument getString when str is null, otherwise formats str into the string;
         * any resource failure yields empty text instead of a crash.
         */
        private CharSequence getTextOrDefault(int resId, String str) {
            try {
                if (str == null) {
                    return context.getResources().getString(resId);
                } else {
                    return context.getResources().getString(resId, str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @SuppressLint("DefaultLocale")
        private String formatAward(int award) {
            return String.format("%.1f", award / 100.0);
        }
    }

    /**
     * Receives the adapter's selected index, not the row position, along with the clicked task.
     */
    public interface TaskClickListener {
        void onClick(int selectedIndex, TaskNewbieBenefitsResponse.TaskList task);
    }
}
