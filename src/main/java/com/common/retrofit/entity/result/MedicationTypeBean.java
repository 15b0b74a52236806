/*
 * Holds one medication category record as plain fields with paired setters and getters; no value
 * is derived and no method depends on another. getName and getPic pass their values through
 * StringUtils.nullToStr. Each int getter returns its value as set, or 0 if it was never set.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

@SuppressWarnings("all")
public class MedicationTypeBean {
    private int medicineCategoryId;
    private String name;
    private String pic;
    /**
     * Stored and returned as a bare int with no check, so a value never set reads as 0.
     */
    private int pid;
    private int platformId;
    private int sort;
    private int status;

    public void setMedicineCategoryId(int medicineCategoryId) {
        this.medicineCategoryId = medicineCategoryId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMedicineCategoryId() {
        return medicineCategoryId;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public String getPic() {
        return StringUtils.nullToStr(pic);
    }

    public int getPid() {
        return pid;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }
}
