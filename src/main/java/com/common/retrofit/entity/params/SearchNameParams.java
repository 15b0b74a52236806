/*
 * Wraps one searchName string, fixed when the object is built.
 */
package com.common.retrofit.entity.params;

public class SearchNameParams {
    private String searchName;

    public SearchNameParams(String searchName) {
        this.searchName = searchName;
    }
}
