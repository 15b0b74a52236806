/*
 * Plain holder for the newest version's number, name and download location, with getters that
 * return the fields as stored.
 */
package com.common.retrofit.entity.result;

/**
 * Latest published app version and where to download it.
 */
public class VersionBean {
    /**
     * An int, so it can be compared numerically, unlike versionName.
     */
    private int versionCode;
    private String versionName;
    private String url;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
