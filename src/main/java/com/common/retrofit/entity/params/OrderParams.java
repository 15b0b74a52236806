/*
 * Pairs an int status with a page number, both set at construction.
 */
package com.common.retrofit.entity.params;

public class OrderParams {
    private int status;
    private int pageNo;

    public OrderParams(int status, int pageNo) {
        this.status = status;
        this.pageNo = pageNo;
    }
}
