/*
 * Holds firstPassword and password strings side by side, both set by the constructor.
 */
package com.common.retrofit.entity.params;

public class SetPwdParams {
    private String firstPassword;
    private String password;

    public SetPwdParams(String firstPassword, String password) {
        this.firstPassword = firstPassword;
        this.password = password;
    }
}
