/*
 * Holds a content, a title and a time, all as text; each getter passes its field through
 * StringUtils.nullToStr and each setter stores the value unchanged.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class SystemMsgBean {

    private String content;
    private String title;
    private String time;

    public String getContent() {
        return StringUtils.nullToStr(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return StringUtils.nullToStr(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return StringUtils.nullToStr(time);
    }

    public void setTime(String time) {
        this.time = time;
    }
}
