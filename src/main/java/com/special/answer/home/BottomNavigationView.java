/*
 * Lays out a horizontal row of equal-width tab views built from TabItem entries and tracks the
 * selected index. setTabs rebuilds the row, stamps each item with its position and inflated view,
 * and selects the first tab. setCurrentItem swaps each tab's icon and text images between the
 * selected and normal pictures. A click only hands the TabItem to the listener; the selection
 * changes only when the host calls setCurrentItem.
 */
package com.special.answer.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.special.answer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部导航栏
 * <p>
 * Each tab shows an icon image and a text image, each with a selected and a normal picture, and a
 * red dot. A tap tells the listener; the host then selects the tab with setCurrentItem.
 */
public class BottomNavigationView extends LinearLayout {

    private final List<TabItem> tabs = new ArrayList<>();
    /**
     * -1 means nothing is selected: before setTabs, or after it with an empty list.
     */
    private int currentItem = -1;
    private OnItemClickListener onItemClickListener;

    public BottomNavigationView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one view per tab, in list order; a tab's id is its position.
     */
    public void setTabs(List<TabItem> items) {
        // Old views and items are dropped so that a second call replaces the tabs instead of
        // appending to them.
        removeAllViews();
        tabs.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.size(); i++) {
            final TabItem item = items.get(i);
            // The caller's TabItem objects are written to. tabId equals the index in tabs, which
            // setCurrentItem relies on when it compares tabId with the index.
            item.tabId = i;
            item.tabView = inflater.inflate(R.layout.home_bottom_tab_item, this, false);
            // Width 0 with weight 1 gives every tab an equal share of the row's width.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(item.tabView, params);
            item.tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
            tabs.add(item);
        }
        // Resetting first keeps -1 for an empty list, because setCurrentItem(0) then returns
        // without selecting.
        currentItem = -1;
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        // An index out of range is ignored, and the earlier selection stays.
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        currentItem = index;
        for (TabItem item : tabs) {
            // Every tab is refreshed, so the tab that was selected before goes back to its normal
            // images.
            boolean selected = item.tabId == index;
            item.tabView.setSelected(selected);
            ((ImageView) item.tabView.findViewById(R.id.iv_tab_icon))
                    .setImageResource(selected ? item.selIcon : item.icon);
            ((ImageView) item.tabView.findViewById(R.id.iv_tab_text))
                    .setImageResource(selected ? item.selText : item.text);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setRedDotVisible(int index, boolean visible) {
        TabItem item = getTab(index);
        if (item == null) {
            return;
        }
        // Each tab view is expected to contain the red dot view; the dot is hidden with GONE, not
        // INVISIBLE.
        item.tabView.findViewById(R.id.v_tab_red_dot).setVisibility(visible ? VISIBLE : GONE);
    }

    public TabItem getTab(int index) {
        if (index < 0 || index >= tabs.size()) {
            return null;
        }
        return tabs.get(index);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(TabItem item);
    }

    /**
     * tabId and tabView are filled in by setTabs. The four ints are image resource ids, passed in
     * the order selected icon, icon, selected text, text.
     */
    public static class TabItem {
        public int tabId;
        public View tabView;
        final int selIcon;
        final int icon;
        final int selText;
        final int text;

        public TabItem(int selIcon, int icon, int selText, int text) {
            this.selIcon = selIcon;
            this.icon = icon;
            this.selText = selText;
            this.text = text;
        }
    }
}
