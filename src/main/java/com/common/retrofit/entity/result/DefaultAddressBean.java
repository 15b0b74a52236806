/*
 * Holds one stored address: region text (province, city, area, address), a recipient field rname,
 * the phone, owner and address ids, a default flag, a hash string and several long timestamps.
 * Unlike most beans here, its string getters return fields as stored, so any of them can be null.
 */
package com.common.retrofit.entity.result;

public class DefaultAddressBean {

    /**
     * address : sdf
     * appUserAddressId : 0
     * appUserId : 0
     * area : sdf
     * city : sd
     * created : 0
     * hash : sdfaszv
     * isDefault : 0
     * phone : 0
     * province : sd
     * time : 0
     * updated : 0
     */

    private String address;
    private int appUserAddressId;
    private int appUserId;
    private String area;
    private String city;
    private long created;
    private String hash;
    /**
     * An int flag rather than a boolean; the class gives its values no meaning and only stores
     * them.
     */
    private int isDefault;
    /**
     * Held as a long, so it keeps digits only: leading zeros, spaces and a plus sign do not
     * survive, and a value beyond the long range cannot be stored.
     */
    private long phone;
    private String province;
    private String rname;
    /**
     * time, created and updated are all longs with no conversion here; each is returned exactly as
     * set.
     */
    private long time;
    private long updated;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppUserAddressId(int appUserAddressId) {
        this.appUserAddressId = appUserAddressId;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getAddress() {
        return address;
    }

    public int getAppUserAddressId() {
        return appUserAddressId;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public long getCreated() {
        return created;
    }

    public String getHash() {
        return hash;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public long getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getRname() {
        return rname;
    }

    public long getTime() {
        return time;
    }

    public long getUpdated() {
        return updated;
    }
}
