/*
 * Wraps a single message string set at construction.
 */
package com.common.retrofit.entity.params;

public class FeedbackParams {
    private String message;

    public FeedbackParams(String message) {
        this.message = message;
    }
}
