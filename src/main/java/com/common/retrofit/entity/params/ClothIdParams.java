/*
 * Wraps one clothesId, kept as a string and set at construction.
 */
package com.common.retrofit.entity.params;

public class ClothIdParams {
    private String clothesId;

    public ClothIdParams(String clothesId) {
        this.clothesId = clothesId;
    }
}
