/*
 * Extends ShopIdParams, handing shopId to super, and adds one medicine id.
 */
package com.common.retrofit.entity.params;

public class MedicationIdParams extends ShopIdParams  {

    private int medicineId;

    public MedicationIdParams(int shopId, int medicineId) {
        super(shopId);
        this.medicineId = medicineId;
    }
}
