/*
 * Holds a shopId plus longitude and latitude as doubles, not strings, all set at construction.
 */
package com.common.retrofit.entity.params;

public class StoreDetailParams {
    private int shopId;
    private double lng;
    private double lat;

    public StoreDetailParams(int shopId, double lng, double lat) {
        this.shopId = shopId;
        this.lng = lng;
        this.lat = lat;
    }
}
