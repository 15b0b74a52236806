/*
 * Holds one city entry with a name, a frequency and a hostCityId, filled by the three-argument
 * constructor or by setters. getCityName passes the name through StringUtils.nullToStr, and the
 * int getters return their fields directly.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class CityHotBean {

    /**
     * This is the only constructor, so every instance must be built with all three values; there
     * is no no-arg form.
     */
    public CityHotBean(String cityName, int frequency, int hostCityId) {
        this.cityName = cityName;
        this.frequency = frequency;
        this.hostCityId = hostCityId;
    }

    private String cityName;
    private int frequency;
    private int hostCityId;

    public String getCityName() {
        return StringUtils.nullToStr(cityName);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getHostCityId() {
        return hostCityId;
    }

    public void setHostCityId(int hostCityId) {
        this.hostCityId = hostCityId;
    }
}
