/*
 * Holds one comment with its counters, flags and a list of replies, held in the nested
 * ReplysEntity type. The outer class passes text and userName through StringUtils.nullToStr and
 * returns every int field as stored. ReplysEntity does no such normalization: all its getters
 * return the raw field, so its Strings can be null. Time values differ by type: the comment's
 * createTime and updateTime are ints while a reply's createTime is a String.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

public class QuestionCommentBean {

    private int commentCount;
    private int commentId;
    /**
     * Held as int, unlike the long createTime in QuestionDetailBean and the String one in
     * ReplysEntity.
     */
    private int createTime;
    private int isDelete;
    private int like;
    private int questionsId;
    private String text;
    private int type;
    private int updateTime;
    private int userId;
    private String userName;
    /**
     * An int flag returned unchanged; it reads 0 when never set.
     */
    private int isLiked;
    /**
     * The reply list is held and returned by reference; getReplys returns null until setReplys is
     * called.
     */
    private List<ReplysEntity> replys;

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setQuestionsId(int questionsId) {
        this.questionsId = questionsId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setReplys(List<ReplysEntity> replys) {
        this.replys = replys;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getLike() {
        return like;
    }

    public int getQuestionsId() {
        return questionsId;
    }

    /**
     * Normalized through nullToStr, unlike ReplysEntity.getText, which returns its field raw.
     */
    public String getText() {
        return StringUtils.nullToStr(text);
    }

    public int getType() {
        return type;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return StringUtils.nullToStr(userName);
    }

    public int getIsLiked() {
        return isLiked;
    }

    public List<ReplysEntity> getReplys() {
        return replys;
    }

    /**
     * A reply record whose getters and setters are plain pass-throughs with no StringUtils
     * handling, so callers must allow for null Strings. Its ids and types are Strings, while
     * commentId is an int.
     */
    public static class ReplysEntity {

        private String answeredId;
        private String answeredName;
        private String answeredType;
        private int commentId;
        /**
         * A String here, not a number like the outer class's time fields, so it is returned
         * exactly as it was set.
         */
        private String createTime;
        private String replyerId;
        private String replyerName;
        private String replyerType;
        private String text;

        public String getAnsweredType() {
            return answeredType;
        }

        public void setAnsweredType(String answeredType) {
            this.answeredType = answeredType;
        }

        public int getCommentId() {
            return commentId;
        }

        public void setCommentId(int commentId) {
            this.commentId = commentId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getAnsweredId() {
            return answeredId;
        }

        public void setAnsweredId(String answeredId) {
            this.answeredId = answeredId;
        }

        public String getReplyerId() {
            return replyerId;
        }

        public void setReplyerId(String replyerId) {
            this.replyerId = replyerId;
        }

        public String getReplyerType() {
            return replyerType;
        }

        public void setReplyerType(String replyerType) {
            this.replyerType = replyerType;
        }

        public String getReplyerName() {
            return replyerName;
        }

        public void setReplyerName(String replyerName) {
            this.replyerName = replyerName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }


        public String getAnsweredName() {
            return answeredName;
        }

        public void setAnsweredName(String answeredName) {
            this.answeredName = answeredName;
        }
    }
}
