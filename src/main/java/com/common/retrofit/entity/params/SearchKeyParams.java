/*
 * Wraps one search text string, set once by the constructor.
 */
package com.common.retrofit.entity.params;

public class SearchKeyParams {
    private String text;

    public SearchKeyParams(String text) {
        this.text = text;
    }
}
