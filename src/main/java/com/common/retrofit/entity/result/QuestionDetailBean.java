/*
 * Holds a question's content, counters, ids and author details as plain fields. Every getter
 * returns the stored value unchanged, so String fields and the picture list read null until set,
 * and int or long fields read 0.
 */
package com.common.retrofit.entity.result;

import java.util.List;

public class QuestionDetailBean {

    private int commentCount;
    /**
     * Held as a long, unlike the int createTime in QuestionCommentBean.
     */
    private long createTime;
    private int isDelete;
    private int like;
    private int partId;
    private int questionsId;
    private int sectionId;
    private String text;
    private String title;
    private int type;
    private int userId;
    private String partName;
    private String sectionName;
    private String name;
    /**
     * The picture list is held and returned by reference, with no copy and no empty list in place
     * of null.
     */
    private List<String> picture;

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public void setQuestionsId(int questionsId) {
        this.questionsId = questionsId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getLike() {
        return like;
    }

    public int getPartId() {
        return partId;
    }

    public int getQuestionsId() {
        return questionsId;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public String getPartName() {
        return partName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getName() {
        return name;
    }

    public List<String> getPicture() {
        return picture;
    }

    /**
     * Declared after the getters; these three fields follow the same raw pass-through pattern as
     * the rest of the class.
     */
    private String avatar;
    private String userName;
    private int isLiked;

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public int getIsLiked() {
        return isLiked;
    }
}
