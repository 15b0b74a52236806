/*
 * Holds an order number with an int status and a status text; both Strings are read through
 * StringUtils.nullToStr and status is returned unchanged.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class OrderMsgBean {

    private String orderNo;
    private int status;
    private String statusString;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getOrderNo() {
        return StringUtils.nullToStr(orderNo);
    }

    public int getStatus() {
        return status;
    }

    public String getStatusString() {
        return StringUtils.nullToStr(statusString);
    }
}
