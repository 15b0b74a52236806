/*
 * Holds a question id with a text and a type string, all fixed at construction.
 */
package com.common.retrofit.entity.params;

public class CommentParams {
    private int questionsId;
    private String text;
    private String type;

    public CommentParams(int questionsId, String text, String type) {
        this.questionsId = questionsId;
        this.text = text;
        this.type = type;
    }
}
