package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

/**
 * Clothing brand for the filter; its classifyId is sent back as the search's brand.
 */
public class BrandBean {
    /**
     * An int field, so a brand without a classifyId reads as 0.
     */
    private int classifyId;
    private String name;

    public int getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public void setName(String name) {
        this.name = name;
    }
}
