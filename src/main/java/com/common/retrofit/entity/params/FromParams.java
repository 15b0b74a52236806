/*
 * Wraps one from string, set at construction, with no accessors.
 */
package com.common.retrofit.entity.params;

public class FromParams {
    private String from;

    public FromParams(String from) {
        this.from = from;
    }
}
