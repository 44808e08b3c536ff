/*
 * Binds the options of one question to rows and turns a tap into a verdict. setData replaces the
 * options, the correct answer and the question. onOptionClick then compares the tapped option's
 * text with the answer and reports the result with the question id. The selected flag on each
 * AnswerBean is shared state: payload binds flip it and grey the row, and any set flag blocks
 * further taps.
 */
package com.special.answer.answer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.answer.bean.AnswerBean;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题页的两个选项。点击选项时回调 (位置, 是否正确, 题目id)；
 * 局部刷新 "selected" 使选项置灰、不可点，"unSelected" 恢复。有选项置灰时不再响应点击。
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.Holder> {
    public static final String PAYLOAD_SELECTED = "selected";
    public static final String PAYLOAD_UNSELECTED = "unSelected";

    private final FragmentActivity activity;
    private final List<AnswerBean> items = new ArrayList<>();
    private String answer;
    private AnswerQustionResponse.AnswerQuestionBean question;
    private ClickListener clickListener;

    public interface ClickListener {
        void onClick(int index, boolean isCorrect, String questionId);
    }

    public AnswerAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnAnswerClick(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setData(List<AnswerBean> list, String answer, AnswerQustionResponse.AnswerQuestionBean question) {
        items.clear();
        // Only references are copied: adds or removes on the caller's list do not show here, but
        // the AnswerBean objects are shared, so flags set by payload binds are visible to the
        // caller.
        items.addAll(list);
        this.answer = answer;
        this.question = question;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_answer_option, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AnswerBean bean = items.get(position);
        holder.tv.setText(bean.option);
        holder.tv.setSelected(bean.selected);
        // The click reads the holder's current position at tap time, not the bound position, so it
        // stays correct after items move.
        holder.tv.setOnClickListener(v -> onOptionClick(holder));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // A non-empty payload list is a partial refresh: only the selected flag changes, and the
        // text and click listener from the full bind stay in place.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        AnswerBean bean = items.get(position);
        // Payloads are applied in order, so if both arrive in one pass the last one wins. Unknown
        // payloads change nothing, but the row is still redrawn from the flag.
        for (Object payload : payloads) {
            if (PAYLOAD_SELECTED.equals(payload)) {
                bean.selected = true;
            } else if (PAYLOAD_UNSELECTED.equals(payload)) {
                bean.selected = false;
            }
        }
        holder.tv.setSelected(bean.selected);
    }

    private void onOptionClick(Holder holder) {
        int position = holder.getBindingAdapterPosition();
        // NO_POSITION means the row is being removed or is not yet laid out. Without a listener
        // there is no one to tell, and without a question there is no id to send.
        if (position == RecyclerView.NO_POSITION || clickListener == null || question == null) {
            return;
        }
        // 已有选项置灰，说明本题正在处理，忽略重复点击
        for (AnswerBean bean : items) {
            if (bean.selected) {
                return;
            }
        }
        String option = items.get(position).option;
        // Correct only on an exact text match, and a null option never counts. For example, option
        // "B" with answer "B" gives true, and a null option gives false.
        clickListener.onClick(position, option != null && option.equals(answer), question.questionId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv;

        Holder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
