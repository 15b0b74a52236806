package com.common.rxbus.postevent;

import com.common.retrofit.entity.params.ExamSubResultParams;

/**
 * The answer given to one exam question, for the exam screen that collects them.
 */
public class ExamResultEvent {

    private final ExamSubResultParams result;

    /**
     * Holds the given result object itself, so later changes to it show through.
     */
    public ExamResultEvent(ExamSubResultParams result) {
        this.result = result;
    }

    public ExamSubResultParams getResult() {
        return result;
    }
}
