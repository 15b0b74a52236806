/*
 * Plain holder for five payment values. Each is kept as a string and returned unchanged by its
 * getter, so they are passed on exactly as received.
 */
package com.common.retrofit.entity.result;

/**
 * WeChat payment request data returned by orderPay.
 */
public class WechatPayBean {
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    /**
     * Stored as a string, not a number, so no conversion happens here.
     */
    private String timestamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
