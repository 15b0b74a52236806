/*
 * Holds an order id and an int endType, both fixed by the constructor.
 */
package com.common.retrofit.entity.params;

public class OrderTypeIdParams {
    private int orderId;
    private int endType;

    public OrderTypeIdParams(int orderId, int endType) {
        this.orderId = orderId;
        this.endType = endType;
    }
}
