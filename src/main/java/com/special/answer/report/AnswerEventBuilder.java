package com.special.answer.report;

import com.special.base.analytics.AnalyticsManager;

/**
 * Answer-page dialog and daily-withdraw events: action (1 view shown, 2 click, 4 step,
 * 8 exposure, 9 action, 10 close, 11 cancel), the popup type and the withdraw step states.
 */
public class AnswerEventBuilder {

    private int action;
    private int popUpType;
    private int firstStepStatus;
    private int secondStepStatus;

    public AnswerEventBuilder setAction(byte action) {
        this.action = action;
        return this;
    }

    public AnswerEventBuilder setPopUpType(byte popUpType) {
        this.popUpType = popUpType;
        return this;
    }

    public AnswerEventBuilder setFirstStepStatus(byte status) {
        this.firstStepStatus = status;
        return this;
    }

    public AnswerEventBuilder setSecondStepStatus(byte status) {
        this.secondStepStatus = status;
        return this;
    }

    public void report() {
        AnalyticsManager.getInstance().report("answer_event", "action", action, "popup_type", popUpType,
                "first_step", firstStepStatus, "second_step", secondStepStatus);
    }
}
