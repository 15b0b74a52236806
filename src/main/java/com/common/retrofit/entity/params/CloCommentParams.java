package com.common.retrofit.entity.params;

/**
 * Review of a clothing order: text, star score and an optional picture URL.
 */
public class CloCommentParams {
    /**
     * orderId and score stay 0 if their setters are never called. img stays null when no picture
     * is set.
     */
    private int orderId;
    private String message;
    private int score;
    private String img;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
