/*
 * Wraps one appUserAddressId, set in the constructor, with no accessors.
 */
package com.common.retrofit.entity.params;

public class DeleteAddressParams {

    private int appUserAddressId;

    public DeleteAddressParams(int appUserAddressId) {
        this.appUserAddressId = appUserAddressId;
    }
}
