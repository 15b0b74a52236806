/*
 * Write-only bean: six string fields set one by one, with no getters and no checks, so any field
 * that is never set stays null.
 */
package com.common.retrofit.entity.params;

/**
 * New delivery address: region names, street address, receiver name and phone.
 */
public class InsertAddrParams {
    /**
     * Region names are free strings, and nothing here checks that the city lies in the province.
     */
    private String province;
    private String city;
    private String area;
    private String address;
    private String rname;
    private String phone;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
