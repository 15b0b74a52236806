/*
 * Wraps a single int shopId, set once by the constructor.
 */
package com.common.retrofit.entity.params;

public class ShopIdParams {
    private int shopId;

    public ShopIdParams(int shopId) {
        this.shopId = shopId;
    }
}
