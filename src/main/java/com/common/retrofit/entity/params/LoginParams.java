/*
 * Immutable body built by one of two constructors. The fields have no setters or getters, so they
 * are fixed once set.
 */
package com.common.retrofit.entity.params;

/**
 * Login and registration body. Registration leaves jpushRegId null.
 */
public class LoginParams {
    private String loginName;
    private String password;
    /**
     * Null when the object is built by the two-argument constructor.
     */
    private String jpushRegId;

    public LoginParams(String loginName, String password) {
        this.loginName = loginName;
        this.password = password;
    }

    public LoginParams(String loginName, String password, String jpushRegId) {
        this.loginName = loginName;
        this.password = password;
        this.jpushRegId = jpushRegId;
    }
}
