/*
 * Bundles a city name, longitude and latitude kept as strings, and a page number, all fixed at
 * construction.
 */
package com.common.retrofit.entity.params;

public class NearStoreListParams {
    private String cityName;
    private String lng;
    private String lat;
    private int pageNo;

    public NearStoreListParams(String cityName, String lng, String lat, int pageNo) {
        this.cityName = cityName;
        this.lng = lng;
        this.lat = lat;
        this.pageNo = pageNo;
    }
}
