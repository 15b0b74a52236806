package com.common.retrofit.entity.params;

/**
 * One chat message to keep: sender, receiver and text.
 */
public class MsgInsertParams {
    private String from;
    private String to;
    private String text;

    /**
     * All three values are fixed here; there are no setters.
     */
    public MsgInsertParams(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }
}
