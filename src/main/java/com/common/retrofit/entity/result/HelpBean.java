/*
 * Holds one help article: id, cid, content, title and two time values, with content and title read
 * back through StringUtils.nullToStr.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class HelpBean {
    /**
     * articleId : 0
     * cid : 17
     * content :
     * createTime : 0
     * title :
     * updateTime : 0
     */
    private int articleId;
    /**
     * Used as given, e.g. 17 in the key list; nothing here checks it.
     */
    private int cid;
    private String content;
    /**
     * Held as ints, unlike the long times in other beans here, so values past 2147483647 cannot be
     * stored in createTime or updateTime.
     */
    private int createTime;
    private String title;
    private int updateTime;

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getCid() {
        return cid;
    }

    public String getContent() {
        return StringUtils.nullToStr(content);
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return StringUtils.nullToStr(title);
    }

    public int getUpdateTime() {
        return updateTime;
    }

}
