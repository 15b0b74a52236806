/*
 * Read-side bean pairing a question type with two counts. A ratio such as 7 of 10 must be worked
 * out by the caller, and a total of 0 needs guarding before dividing.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

/**
 * Per question type result of an exam: correct answers out of total.
 */
public class ExamStaticsBean {
    private String type;
    private int correct;
    private int total;

    public String getType() {
        return StringUtils.nullToStr(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
