package com.common.retrofit.entity.result;

/**
 * The courier of an order; loginName is the courier's phone number.
 */
public class SendUserBean {
    private String loginName;

    /**
     * Returns the raw field, so it may be null.
     */
    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
