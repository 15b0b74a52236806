/*
 * Carries an order id and an optional type; the one-argument constructor leaves type null.
 */
package com.common.retrofit.entity.params;

public class OrderIdParams {
    private int orderId;
    private String type;

    public OrderIdParams(int orderId, String type) {
        this.orderId = orderId;
        this.type = type;
    }

    public OrderIdParams(int orderId) {
        this.orderId = orderId;
    }
}
