package com.common.rxbus.postevent;

import com.common.retrofit.entity.result.AddressBean;

/**
 * The address picked in the address list, for the order screen that opened it.
 */
public class AddressBeanEvent {

    private final AddressBean addressBean;

    /**
     * Holds the given bean itself, not a copy; null is not checked.
     */
    public AddressBeanEvent(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }
}
