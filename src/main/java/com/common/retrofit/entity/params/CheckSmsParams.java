/*
 * Adds a validateCode string to the name and type that it passes through super to SmsParams.
 */
package com.common.retrofit.entity.params;

public class CheckSmsParams extends SmsParams {
    private String  validateCode;

    public CheckSmsParams(String name, String type, String validateCode) {
        super(name, type);
        this.validateCode = validateCode;
    }
}
