/*
 * Holds a username, a password and an int validateCode, all set at construction with no accessors.
 */
package com.common.retrofit.entity.params;

public class ForgetPwdParams {

    private String username;

    private String password;

    private int validateCode;

    public ForgetPwdParams(String username, String password, int validateCode) {
        this.username = username;
        this.password = password;
        this.validateCode = validateCode;
    }
}
