package com.welrara.medicationuser.mine.question.zone;

/**
 * What the shared input box is writing: a new comment (PUBLIC) or a reply (REPLY), where it goes
 * (the list row and, for a reply to a reply, the row inside its reply list) and whom it answers.
 */
public class CommentConfig {

    public enum Type {
        PUBLIC, REPLY
    }

    /** Data index of the row (answer or review) the text belongs to. */
    public int circlePosition;
    /** Index of the tapped reply inside the row's reply list, for a reply to a reply. */
    public int commentPosition;
    /**
     * There is no setter; callers write the field directly, and the getter returns null until they
     * do.
     */
    public Type commentType;

    /** Name of the person answered, shown in the hint as "回复name:". */
    private String name;
    /** Id of the thing commented on: the question, the answer or the clothing item. */
    private int publishId;
    /** Id of the review replied to (clothing reviews). */
    private int evaluateId;
    /** Id of the person answered. */
    private String publishUserId;
    /** Type of the person answered (user or pharmacist), as the tapped reply gives it. */
    private String repleyT;

    public Type getCommentType() {
        return commentType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPublishId() {
        return publishId;
    }

    public void setPublishId(int publishId) {
        this.publishId = publishId;
    }

    public int getEvaluateId() {
        return evaluateId;
    }

    public void setEvaluateId(int evaluateId) {
        this.evaluateId = evaluateId;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public String getRepleyT() {
        return repleyT;
    }

    public void setRepleyT(String repleyT) {
        this.repleyT = repleyT;
    }

    /**
     * Type of the person answered: the one of the tapped reply, or null when the reply goes to
     * the answer's author (the server then takes the author's own type).
     */
    public String getAnsweredT() {
        return repleyT;
    }
}
