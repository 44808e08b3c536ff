/*
 * Keeps the grid's items with the answer-more cell always last, plus the selection as both a
 * position and an item. setData and setSelectedItem restore the position from the item by indexOf,
 * which relies on WithdrawInfo.equals. A tap only reports to the listener, so the caller must call
 * setSelectedPosition to move the highlight.
 */
package com.special.answer.withdraw;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.special.answer.R;
import com.special.gamebase.net.model.withdraw.WithdrawInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The task tab's grid of withdraw items. After the server's items comes one "answer more" cell
 * (type TYPE_ANSWER_MORE) that invites the user to answer for higher amounts. One cell is selected
 * at a time, the first by default; a tap on a cell reports its position and item.
 */
public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.WithdrawViewHolder> {
    /**
     * getItemViewType returns each item's own type, so the appended cell reports this value.
     */
    public static final int TYPE_ANSWER_MORE = 1;

    public interface OnItemClickListener {
        void onItemClick(int position, WithdrawInfo item);
    }

    private Activity activity;
    private final List<WithdrawInfo> items = new ArrayList<>();
    /**
     * One instance per adapter, appended again by every fillItems call.
     */
    private final WithdrawInfo answerMoreItem;
    /**
     * The default 0 selects the first cell; if the server list is empty, that cell is the
     * answer-more cell.
     */
    private int selectedPosition = 0;
    /**
     * Null until setSelectedPosition or setSelectedItem sets it; setData looks it up to find its
     * new position.
     */
    private WithdrawInfo selectedItem;
    private OnItemClickListener onItemClickListener;
    /**
     * Set in onAttachedToRecyclerView; getSelectedViewHolder returns null while it is unset.
     */
    private RecyclerView recyclerView;

    public WithdrawAdapter(Activity activity, List<WithdrawInfo> list) {
        this.activity = activity;
        answerMoreItem = new WithdrawInfo();
        answerMoreItem.setType(TYPE_ANSWER_MORE);
        answerMoreItem.setDesc(activity.getString(R.string.wd_answer_more_desc));
        fillItems(list);
    }

    private void fillItems(List<WithdrawInfo> list) {
        // With a null list only the answer-more cell remains, so the count is at least 1 until
        // release().
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        items.add(answerMoreItem);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Replaces the items. A selected item that is in the new list keeps its selection.
     */
    public void setData(List<WithdrawInfo> list) {
        fillItems(list);
        // If the selected item is not found, selectedPosition keeps its old index.
        int index = items.indexOf(selectedItem);
        if (index >= 0) {
            selectedPosition = index;
        }
        // Full refresh because the list size may change.
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // If the position is out of range, the stored item becomes null while the position stays.
        selectedItem = getSelectedItem();
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public WithdrawInfo getSelectedItem() {
        if (selectedPosition < 0 || selectedPosition >= items.size()) {
            return null;
        }
        return items.get(selectedPosition);
    }

    /**
     * Selects the given item; one that is not shown yet is selected once setData brings it.
     */
    public void setSelectedItem(WithdrawInfo item) {
        selectedItem = item;
        int index = items.indexOf(item);
        // Only an item already shown moves the selection and redraws; otherwise just selectedItem
        // is stored.
        if (index >= 0) {
            selectedPosition = index;
            notifyDataSetChanged();
        }
    }

    public WithdrawViewHolder getSelectedViewHolder() {
        if (recyclerView == null) {
            return null;
        }
        // Null when the selected cell is not laid out, for example scrolled off screen.
        return (WithdrawViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
    }

    public void release() {
        onItemClickListener = null;
        items.clear();
        recyclerView = null;
        // After this the adapter shows no items and has no activity to inflate from.
        activity = null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public WithdrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; only the texts differ.
        View view = LayoutInflater.from(activity).inflate(R.layout.ans_item_withdraw, parent, false);
        return new WithdrawViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WithdrawViewHolder holder, int position) {
        final WithdrawInfo item = items.get(position);
        if (item.getType() == TYPE_ANSWER_MORE) {
            holder.moneyText.setText(R.string.wd_answer_more_money);
            holder.nameText.setText(R.string.wd_answer_more_name);
        } else {
            holder.moneyText.setText(holder.itemView.getResources().getString(R.string.wd_item_money, item.getShow_money()));
            holder.nameText.setText(item.getName());
        }
        // The highlight comes from the item view's selected state, so the layout's selectors draw
        // it.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, because items may have shifted since binding;
                // NO_POSITION during a pending change.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION || onItemClickListener == null) {
                    return;
                }
                // Only reports the tap; the selection is not changed here.
                onItemClickListener.onItemClick(adapterPosition, items.get(adapterPosition));
            }
        });
    }

    public static class WithdrawViewHolder extends RecyclerView.ViewHolder {
        final TextView moneyText;
        final TextView nameText;

        public WithdrawViewHolder(View itemView) {
            super(itemView);
            moneyText = itemView.findViewById(R.id.tv_item_withdraw_money);
            nameText = itemView.findViewById(R.id.tv_item_withdraw_name);
        }
    }
}
