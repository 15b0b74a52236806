package com.common.retrofit.entity.resultImpl;

/**
 * Envelope of every backend reply: code 200 means success and result holds the payload;
 * any other code is an error described by msg.
 */
public class HttpRespBean<T> {
    public static final int CODE_SUCCESS = 200;

    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    /**
     * Only code decides this. A code never set stays 0 and counts as failure, and a success may
     * still carry a null result.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }
}
