/*
 * Extends ShopIdParams, passing shopId to its constructor, and adds a medicine id and a searchCode
 * string.
 */
package com.common.retrofit.entity.params;

public class MedicationDetailIdParams extends ShopIdParams {

    private int medicineId;
    private String searchCode;
    public MedicationDetailIdParams(int shopId, int medicineId,String searchCode) {
        super(shopId);
        this.medicineId = medicineId;
        this.searchCode = searchCode;
    }
}
