/*
 * Generic wrapper pairing any value of type T with a page number string. Four constructors let
 * either, both or neither be set, and any field left out stays null.
 */
package com.common.retrofit.entity.params;

public class BaseParams<T> {
    /**
     * Sent under the JSON key "filed", as the field is named.
     */
    private T filed;
    private String pageNo;

    public BaseParams() {
    }

    public BaseParams(String pageNo) {
        this.pageNo = pageNo;
    }

    public BaseParams(T filed) {
        this.filed = filed;
    }

    public BaseParams(T filed, String pageNo) {
        this.filed = filed;
        this.pageNo = pageNo;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public T getFiled() {
        return filed;
    }

    public void setFiled(T filed) {
        this.filed = filed;
    }
}
