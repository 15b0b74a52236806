/*
 * Pairs a searchName with an int page number, both set at construction.
 */
package com.common.retrofit.entity.params;

public class StoreListParams {
    private String searchName;
    private int pageNo;

    public StoreListParams(String searchName, int pageNo) {
        this.searchName = searchName;
        this.pageNo = pageNo;
    }
}
