/*
 * Holds a single from string, set once by the constructor.
 */
package com.common.retrofit.entity.params;

public class NewtParams {
    private String from;

    public NewtParams(String from) {
        this.from = from;
    }
}
