/*
 * Holds a reserveId and a type as strings plus an int likeType, all set in the constructor.
 */
package com.common.retrofit.entity.params;

public class ZanParams {
    private String reserveId;
    private String type;
    private int likeType;

    public ZanParams(String reserveId, String type, int likeType) {
        this.reserveId = reserveId;
        this.type = type;
        this.likeType = likeType;
    }
}
