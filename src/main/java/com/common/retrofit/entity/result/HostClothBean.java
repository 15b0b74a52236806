/*
 * Pairs an id with a name, and reads the name back through StringUtils.nullToStr.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class HostClothBean {
    /**
     * Stays 0 until setHostClothingId runs.
     */
    private int hostClothingId;
    private String name;

    public void setHostClothingId(int hostClothingId) {
        this.hostClothingId = hostClothingId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHostClothingId() {
        return hostClothingId;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }
}
