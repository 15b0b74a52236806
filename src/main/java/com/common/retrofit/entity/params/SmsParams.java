/*
 * Pairs a username with a sendType string, both set by the constructor.
 */
package com.common.retrofit.entity.params;

public class SmsParams {
    private String username;
    private String sendType;

    public SmsParams(String username, String sendType) {
        this.username = username;
        this.sendType = sendType;
    }
}
