package com.special.answer.reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.special.answer.R;

/**
 * Bottom of the video-answer continue popup: the "end" button (btn_reward_end) and the "next
 * question" button (tv_next). The dialog that holds it binds both.
 */
public class AnswerVideoContinueView extends LinearLayout {

    public AnswerVideoContinueView(Context context) {
        this(context, null);
    }

    public AnswerVideoContinueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.answer_video_continue_view, this, true);
    }
}
