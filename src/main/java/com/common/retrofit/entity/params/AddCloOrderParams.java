/*
 * Carries one clothing order between screens as plain fields, with every amount and count held as
 * a string, plus an optional list of cart entries. writeToParcel and the Parcel constructor must
 * move the fields in the same sequence, and CREATOR is how Android rebuilds the object from that
 * stream. Nothing here checks the fields against each other, so the caller decides which of them
 * to fill.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Clothing order request. Buying one item now fills clothesId, color, size and num; buying from
 * the cart fills clothes. Parcelable so the detail and cart screens can hand it to the confirm
 * screens; name, picture and totalIntegrate only serve that display.
 */
public class AddCloOrderParams implements Parcelable {
    private String appUserAddressId;
    private String remarks;
    /**
     * Amounts and counts stay strings here, so no parsing or rounding happens in this class, and a
     * null or malformed value passes through unchanged.
     */
    private String deduction;
    private String totalPrice;
    private String totalMoney;
    private String totalIntegrate;
    private String clothesId;
    private String color;
    private String size;
    private String num;
    private String name;
    private String picture;
    /**
     * May stay null for a single-item order; writeTypedList writes a null marker for it and
     * createTypedArrayList reads that back as null.
     */
    private List<ClothesEntity> clothes;

    public AddCloOrderParams() {
    }

    /**
     * The reads mirror writeToParcel one for one; a field added to only one side, or in a
     * different place, shifts every later value into the wrong field.
     */
    protected AddCloOrderParams(Parcel in) {
        this.appUserAddressId = in.readString();
        this.remarks = in.readString();
        this.deduction = in.readString();
        this.totalPrice = in.readString();
        this.totalMoney = in.readString();
        this.totalIntegrate = in.readString();
        this.clothesId = in.readString();
        this.color = in.readString();
        this.size = in.readString();
        this.num = in.readString();
        this.name = in.readString();
        this.picture = in.readString();
        // Each entry is rebuilt through ClothesEntity's own creator, so that class must write and
        // read its fields in matching order too.
        this.clothes = in.createTypedArrayList(ClothesEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null rather than as an empty
        // string.
        dest.writeString(this.appUserAddressId);
        dest.writeString(this.remarks);
        dest.writeString(this.deduction);
        dest.writeString(this.totalPrice);
        dest.writeString(this.totalMoney);
        dest.writeString(this.totalIntegrate);
        dest.writeString(this.clothesId);
        dest.writeString(this.color);
        dest.writeString(this.size);
        dest.writeString(this.num);
        dest.writeString(this.name);
        dest.writeString(this.picture);
        dest.writeTypedList(this.clothes);
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<AddCloOrderParams> CREATOR = new Creator<AddCloOrderParams>() {
        @Override
        public AddCloOrderParams createFromParcel(Parcel in) {
            return new AddCloOrderParams(in);
        }

        @Override
        public AddCloOrderParams[] newArray(int size) {
            // Only allocates the array; every slot starts out null.
            return new AddCloOrderParams[size];
        }
    };

    public String getAppUserAddressId() {
        return appUserAddressId;
    }

    public void setAppUserAddressId(String appUserAddressId) {
        this.appUserAddressId = appUserAddressId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getDeduction() {
        return deduction;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getTotalIntegrate() {
        return totalIntegrate;
    }

    public void setTotalIntegrate(String totalIntegrate) {
        this.totalIntegrate = totalIntegrate;
    }

    public String getClothesId() {
        return clothesId;
    }

    public void setClothesId(String clothesId) {
        this.clothesId = clothesId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<ClothesEntity> getClothes() {
        return clothes;
    }

    /**
     * The list itself is stored rather than a copy, so later changes the caller makes to it show
     * up in this order.
     */
    public void setClothes(List<ClothesEntity> clothes) {
        this.clothes = clothes;
    }
}
