/*
 * Extends InsertAddrParams with an appUserAddressId, which is set through its setter after
 * construction.
 */
package com.common.retrofit.entity.params;

public class UpdateAddrParams extends InsertAddrParams {
    private int appUserAddressId;

    public void setAppUserAddressId(int appUserAddressId) {
        this.appUserAddressId = appUserAddressId;
    }
}
