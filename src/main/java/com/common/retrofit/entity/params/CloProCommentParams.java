/*
 * Holds a clothes id, an evaluation id, a user id string and a message, all set once in the
 * constructor with no accessors.
 */
package com.common.retrofit.entity.params;

public class CloProCommentParams {
    private int clothesId;
    private int cloEvaluationId;
    private String userId;
    private String message;

    public CloProCommentParams(int clothesId, int cloEvaluationId, String userId, String message) {
        this.clothesId = clothesId;
        this.cloEvaluationId = cloEvaluationId;
        this.userId = userId;
        this.message = message;
    }
}
