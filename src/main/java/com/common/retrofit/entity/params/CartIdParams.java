/*
 * Wraps one shopCartIds string given at construction; the class does no parsing of it.
 */
package com.common.retrofit.entity.params;

public class CartIdParams {
    private String shopCartIds;
    public CartIdParams(String shopCartIds) {
        this.shopCartIds = shopCartIds;
    }

}
