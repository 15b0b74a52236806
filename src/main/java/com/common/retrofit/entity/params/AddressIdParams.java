/*
 * Wraps one address id, set in the constructor, with no getter or setter.
 */
package com.common.retrofit.entity.params;

public class AddressIdParams {
    private int appUserAddressId;


    public AddressIdParams(int appUserAddressId) {
        this.appUserAddressId = appUserAddressId;
    }
}
