/*
 * Holds one news item (ids, flags, like count, names, site, text, title, times and a picture list)
 * and can cross Android component boundaries as a Parcelable. writeToParcel writes thirteen values
 * in field order, and the Parcel constructor reads them back in exactly the same order with
 * matching types; a mismatch in order or type would shift every later value. String getters
 * normalize through StringUtils.nullToStr, while the parcel carries the raw fields.
 */
package com.common.retrofit.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.utils.StringUtils;

import java.util.List;

public class InformationBean implements Parcelable {


    /**
     * createTime : 0
     * isDelete : 0
     * isLiked : 0
     * like : 0
     * name :
     * newsId : 0
     * site :
     * siteName :
     * text :
     * title :
     * typeId : 0
     * updateTime : 0
     */

    private long createTime;
    private int isDelete;
    /**
     * isDelete and isLiked are int flags, stored and parcelled as given; the class attaches no
     * meaning to their values.
     */
    private int isLiked;
    private int like;
    private String name;
    private int newsId;
    private String site;
    private String siteName;
    private String text;
    private String title;
    private int typeId;
    private int updateTime;
    private List<String> picture;

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsId(int newsId) {
        this.newsId = newsId;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getIsLiked() {
        return isLiked;
    }

    public int getLike() {
        return like;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public int getNewsId() {
        return newsId;
    }

    public String getSite() {
        return StringUtils.nullToStr(site);
    }

    public String getSiteName() {
        return StringUtils.nullToStr(siteName);
    }

    public String getText() {
        return StringUtils.nullToStr(text);
    }

    public String getTitle() {
        return StringUtils.nullToStr(title);
    }

    public int getTypeId() {
        return typeId;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public List<String> getPicture() {
        return picture;
    }

    /**
     * Needed alongside the Parcel constructor, since declaring that constructor removes the
     * implicit no-argument one.
     */
    public InformationBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields directly, not through getters, so a null name stays null across the parcel
        // and is normalized only when read.
        dest.writeLong(this.createTime);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.isLiked);
        dest.writeInt(this.like);
        dest.writeString(this.name);
        dest.writeInt(this.newsId);
        dest.writeString(this.site);
        dest.writeString(this.siteName);
        dest.writeString(this.text);
        dest.writeString(this.title);
        dest.writeInt(this.typeId);
        dest.writeInt(this.updateTime);
        dest.writeStringList(this.picture);
    }

    protected InformationBean(Parcel in) {
        this.createTime = in.readLong();
        this.isDelete = in.readInt();
        this.isLiked = in.readInt();
        this.like = in.readInt();
        this.name = in.readString();
        this.newsId = in.readInt();
        this.site = in.readString();
        this.siteName = in.readString();
        this.text = in.readString();
        this.title = in.readString();
        this.typeId = in.readInt();
        this.updateTime = in.readInt();
        // Read last because writeStringList is the last write; createStringArrayList builds a new
        // ArrayList rather than reusing the sender's list.
        this.picture = in.createStringArrayList();
    }

    /**
     * Android finds this by the name CREATOR; newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<InformationBean> CREATOR = new Parcelable.Creator<InformationBean>() {
        @Override
        public InformationBean createFromParcel(Parcel source) {
            return new InformationBean(source);
        }

        @Override
        public InformationBean[] newArray(int size) {
            return new InformationBean[size];
        }
    };
}
