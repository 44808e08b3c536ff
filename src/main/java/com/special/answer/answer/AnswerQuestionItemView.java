package com.special.answer.answer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * One answer option of a question card, or its next-question button. The background shows the
 * result: selected and activated for a right answer, selected alone for a wrong one.
 */
public class AnswerQuestionItemView extends AppCompatTextView {
    private String answerTitle = "";

    public AnswerQuestionItemView(@NonNull Context context) {
        this(context, null);
    }

    public AnswerQuestionItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows a new title and clears the result of the previous question.
     */
    public void setAnswerTitle(String title) {
        answerTitle = title == null ? "" : title;
        setText(answerTitle);
        setSelected(false);
        setActivated(false);
    }

    public String getAnswerTitle() {
        return answerTitle;
    }

    public void showResult(boolean isRight) {
        setActivated(isRight);
        setSelected(true);
    }
}
