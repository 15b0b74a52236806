/*
 * Holds one classification entry: its id, a name read back through StringUtils.nullToStr, and a
 * picture list returned as stored.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

public class ClothClassifyBean {

    /**
     * classifyId : 0
     * name :
     */

    private int classifyId;
    private String name;
    /**
     * Left null until setPicture runs, so readers of getPicture must handle null.
     */
    private List<String> picture;

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public List<String> getPicture() {
        return picture;
    }
}
