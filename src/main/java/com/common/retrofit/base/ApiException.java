package com.common.retrofit.base;

/**
 * A reply whose code is not 200: carries the server's message and code.
 */
public class ApiException extends RuntimeException {
    private final int code;

    /**
     * code is the server's code, or -1 when there was no reply at all.
     */
    public ApiException(String msg, int code) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
