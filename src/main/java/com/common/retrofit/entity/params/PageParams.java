/*
 * Wraps a page number as a public String rather than an int.
 */
package com.common.retrofit.entity.params;

public class PageParams {
    public String pageNo;

    public PageParams(String pageNo) {
        this.pageNo = pageNo;
    }
}
