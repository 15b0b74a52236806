/*
 * Wraps one openId string, set once by the constructor.
 */
package com.common.retrofit.entity.params;

public class UploadOpenIdParams {
    private String openId;

    public UploadOpenIdParams(String openId) {
        this.openId = openId;
    }
}
