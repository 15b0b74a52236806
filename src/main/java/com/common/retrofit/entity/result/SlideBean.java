package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

/**
 * A banner slide: its picture and the page it opens.
 */
public class SlideBean {
    /**
     * Both getters go through StringUtils.nullToStr, as in the other display beans.
     */
    private String pic;
    private String url;

    public String getPic() {
        return StringUtils.nullToStr(pic);
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return StringUtils.nullToStr(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
