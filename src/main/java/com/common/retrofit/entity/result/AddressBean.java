/*
 * Holds one address record with setters, getters and Android Parcel support, so it can be passed
 * between components. Most string getters route their field through StringUtils.nullToStr.
 * getDetailAddress joins province, city, area and address in that order. writeToParcel and the
 * Parcel constructor handle all thirteen fields in the same fixed order, and CREATOR relies on
 * that constructor to rebuild instances.
 */
package com.common.retrofit.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.utils.StringUtils;

/**
 * 收货地址信息
 */

public class AddressBean implements Parcelable {

    private String address;
    private int appUserAddressId;
    private int appUserId;
    private String area;
    private String city;
    private long created;
    private String hash;
    private int isDefault;
    private String phone;
    private String province;
    private String rname;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    /**
     * Takes an int even though time is a long, so the argument is widened and values above
     * Integer.MAX_VALUE cannot be set through this method.
     */
    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Same int-to-long widening as setTime, so updated values beyond the int range cannot be set
     * here.
     */
    public void setUpdated(int updated) {
        this.updated = updated;
    }

    /**
     * Plain concatenation with no separator: province A, city B, area C and address D give ABCD.
     * Each part comes through its nullToStr-wrapped getter.
     */
    public String getDetailAddress(){
        return getProvince()+getCity()+getArea()+ StringUtils.nullToStr(address);
    }

    public String getAddress() {
        return  StringUtils.nullToStr(address);
    }

    public int getAppUserAddressId() {
        return appUserAddressId;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public String getArea() {
        return StringUtils.nullToStr(area);
    }

    public String getCity() {
        return  StringUtils.nullToStr(city);
    }

    public long getCreated() {
        return created;
    }

    /**
     * Unlike most string getters here, this returns the raw field, which stays null if it was
     * never set.
     */
    public String getHash() {
        return hash;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Returns the raw field without nullToStr, so it can be null, as with getHash.
     */
    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return  StringUtils.nullToStr(province);
    }

    public String getRname() {
        return StringUtils.nullToStr(rname);
    }

    public long getTime() {
        return time;
    }

    public long getUpdated() {
        return updated;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. It must match the reads in AddressBean(Parcel)
        // field for field, with the same int, long or String call. Inserting or reordering a line
        // on only one side shifts every later value.
        dest.writeString(this.address);
        dest.writeInt(this.appUserAddressId);
        dest.writeInt(this.appUserId);
        dest.writeString(this.area);
        dest.writeString(this.city);
        dest.writeLong(this.created);
        dest.writeString(this.hash);
        dest.writeInt(this.isDefault);
        dest.writeString(this.phone);
        dest.writeString(this.province);
        dest.writeString(this.rname);
        dest.writeLong(this.time);
        dest.writeLong(this.updated);
    }

    /**
     * Explicit no-arg constructor: declaring the protected Parcel constructor removes Java's
     * implicit one.
     */
    public AddressBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Strings come back as written, nulls
     * included, until a getter wraps them.
     */
    protected AddressBean(Parcel in) {
        this.address = in.readString();
        this.appUserAddressId = in.readInt();
        this.appUserId = in.readInt();
        this.area = in.readString();
        this.city = in.readString();
        this.created = in.readLong();
        this.hash = in.readString();
        this.isDefault = in.readInt();
        this.phone = in.readString();
        this.province = in.readString();
        this.rname = in.readString();
        this.time = in.readLong();
        this.updated = in.readLong();
    }

    /**
     * Lets Android rebuild an AddressBean from a Parcel through the protected constructor and
     * allocate typed arrays of it.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
