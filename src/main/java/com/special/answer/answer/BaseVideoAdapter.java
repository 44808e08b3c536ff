package com.special.answer.answer;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.special.gamebase.net.model.answer.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the video feed adapters: holds the context and the feed items.
 */
public abstract class BaseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context context;
    protected final List<VideoItemBean> items = new ArrayList<>();

    public BaseVideoAdapter(Context context) {
        this.context = context;
    }
}
