/*
 * Holds one option's text and a greyed-out flag; reset clears both, while resetState clears only
 * the flag.
 */
package com.special.answer.bean;

/**
 * 答题页的一个选项。
 */
public class AnswerBean {
    //选项文字
    public String option;
    //是否处于"selected"状态（另一个选项已被选中，本项置灰且不可点）
    public boolean selected;

    /**
     * 换题时清空选项和状态
     */
    public void reset() {
        option = null;
        resetState();
    }

    /**
     * 只清空状态，选项保持，可以重新作答
     */
    public void resetState() {
        selected = false;
    }
}
