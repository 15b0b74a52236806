/*
 * Carries a questionsId and an optional type string; the single-argument constructor leaves type
 * null.
 */
package com.common.retrofit.entity.params;

public class QuestionIdParams {
    private int questionsId;
    private String type;

    public QuestionIdParams(int questionsId, String type) {
        this.questionsId = questionsId;
        this.type = type;
    }

    public QuestionIdParams(int questionsId) {
        this.questionsId = questionsId;
    }
}
