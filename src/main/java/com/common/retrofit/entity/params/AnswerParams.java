package com.common.retrofit.entity.params;

/**
 * Reply to a question's comment: the comment replied to, the text, and who answers whom (ids
 * and types as strings).
 */
public class AnswerParams {
    /**
     * Ids and types are strings here, unlike the int ids of other bodies. There are no getters, so
     * the values leave only through request serialization.
     */
    private String commentId;
    private String text;
    private String replyerType;
    private String answeredId;
    private String answeredType;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setReplyerType(String replyerType) {
        this.replyerType = replyerType;
    }

    public void setAnsweredId(String answeredId) {
        this.answeredId = answeredId;
    }

    public void setAnsweredType(String answeredType) {
        this.answeredType = answeredType;
    }
}
