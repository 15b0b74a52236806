/*
 * Holds one entry keyed by questionsId: timestamps, part and section ids and names, title and
 * text, like and comment counts, and the author's id, name and avatar. It has setters, getters and
 * Parcel support. Most string getters pass through StringUtils.nullToStr, but getName returns the
 * raw field. writeToParcel and the protected Parcel constructor handle all seventeen fields in one
 * shared order, and CREATOR uses that constructor to recreate instances.
 */
package com.common.retrofit.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.utils.StringUtils;

import java.util.List;

/**
 * 答问
 */

public class AnswerBean implements Parcelable {

    private int questionsId;
    private long createTime;
    private long updateTime;
    private int isDelete;
    /**
     * partId and sectionId are longs while questionsId and userId are ints. The Parcel code uses
     * writeLong and readLong for these two to keep that distinction.
     */
    private long partId;
    private long sectionId;
    private String title;
    private String text;
    private int like;
    private int commentCount;
    private int userId;
    private String userName;
    private String avatar;
    private int type;
    private String partName;
    private String sectionName;
    private String name;


    public List<String> getPicture() {
        return null;
    }

    public void setPicture(List<String> picture) {

    }

    public String getText() {
        return StringUtils.nullToStr(text);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setQuestionsId(int questionsId) {
        this.questionsId = questionsId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setPartId(long partId) {
        this.partId = partId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public int getQuestionsId() {
        return questionsId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public long getPartId() {
        return partId;
    }

    public long getSectionId() {
        return sectionId;
    }

    public String getTitle() {
        return  StringUtils.nullToStr(title);
    }

    public int getLike() {
        return like;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return  StringUtils.nullToStr(userName);
    }

    public String getAvatar() {
        return  StringUtils.nullToStr(avatar);
    }

    public int getType() {
        return type;
    }

    public String getPartName() {
        return  StringUtils.nullToStr(partName);
    }

    public String getSectionName() {
        return  StringUtils.nullToStr(sectionName);
    }


    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the raw field rather than passing it through nullToStr like the other string
     * getters, so it can be null.
     */
    public String getName() {
        return name;
    }

    /**
     * Needed because declaring the protected Parcel constructor removes Java's implicit no-arg
     * constructor.
     */
    public AnswerBean(){}

//--------------------------------  Parcelable  ----------------------------------

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Each write must line up with the read at the same
        // position in AnswerBean(Parcel), including the int or long choice. For example, writing
        // partId with writeInt would shift every later field by four bytes and corrupt the rest.
        dest.writeInt(this.questionsId);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.isDelete);
        dest.writeLong(this.partId);
        dest.writeLong(this.sectionId);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeInt(this.like);
        dest.writeInt(this.commentCount);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeInt(this.type);
        dest.writeString(this.partName);
        dest.writeString(this.sectionName);
        // name is written last. A new field must be added at the same position in both this method
        // and the Parcel constructor.
        dest.writeString(this.name);
    }

    /**
     * Mirrors writeToParcel step for step. Strings come back exactly as written, nulls included.
     */
    protected AnswerBean(Parcel in) {
        this.questionsId = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.isDelete = in.readInt();
        this.partId = in.readLong();
        this.sectionId = in.readLong();
        this.title = in.readString();
        this.text = in.readString();
        this.like = in.readInt();
        this.commentCount = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.type = in.readInt();
        this.partName = in.readString();
        this.sectionName = in.readString();
        this.name = in.readString();
    }

    /**
     * Used by Android to recreate AnswerBean instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<AnswerBean> CREATOR = new Parcelable.Creator<AnswerBean>() {
        @Override
        public AnswerBean createFromParcel(Parcel source) {
            return new AnswerBean(source);
        }

        @Override
        public AnswerBean[] newArray(int size) {
            return new AnswerBean[size];
        }
    };

}
