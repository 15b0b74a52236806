/*
 * Holds an order request: an address id, a total price kept as a string, and a list of per-store
 * AddOrderStoreParams entries. It is Parcelable, so writeToParcel and the Parcel constructor must
 * handle the same three fields in the same order. The static CREATOR is what the platform uses to
 * rebuild single instances and arrays from a Parcel.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddOrderParams implements Parcelable {
    private int appUserAddressId;
    private String totalPrice;
    private List<AddOrderStoreParams> goods;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setAppUserAddressId(int appUserAddressId) {
        this.appUserAddressId = appUserAddressId;
    }

    public void setGoods(List<AddOrderStoreParams> goods) {
        this.goods = goods;
    }

    public int getAppUserAddressId() {
        return appUserAddressId;
    }

    public List<AddOrderStoreParams> getGoods() {
        return goods;
    }

    public static final Creator<AddOrderParams> CREATOR = new Creator<AddOrderParams>() {
        @Override
        public AddOrderParams createFromParcel(Parcel in) {
            return new AddOrderParams(in);
        }

        @Override
        public AddOrderParams[] newArray(int size) {
            return new AddOrderParams[size];
        }
    };

    public AddOrderParams() {
    }

    /**
     * Reads an int, a string, then a typed list, mirroring writeToParcel; a goods list written as
     * null comes back as null, not as an empty list.
     */
    protected AddOrderParams(Parcel in) {
        this.appUserAddressId = in.readInt();
        this.totalPrice = in.readString();
        this.goods = in.createTypedArrayList(AddOrderStoreParams.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.appUserAddressId);
        parcel.writeString(this.totalPrice);
        // Each store entry is written through its own writeToParcel, so changes to
        // AddOrderStoreParams' parcel layout carry into this one.
        parcel.writeTypedList(this.goods);
    }
}
