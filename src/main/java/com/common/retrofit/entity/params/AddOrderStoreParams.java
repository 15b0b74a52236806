/*
 * Holds one store's part of an order: shop id, express type, remarks, store name, a double total
 * price, a fee string, and a list of AddOrderMedicalParams. It round-trips through a Parcel, with
 * writeToParcel and the Parcel constructor walking seven fields in one fixed order. Fields are
 * declared in several places in the class, but only that read and write order matters to the
 * parcel.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddOrderStoreParams implements Parcelable{
    private int shopId;
    private String expressType;
    private String remarks;
    private String storeName;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.shopId);
        dest.writeString(this.expressType);
        dest.writeString(this.remarks);
        dest.writeString(this.storeName);
        dest.writeDouble(this.totalPrice);
        dest.writeString(this.fee);
        dest.writeTypedList(this.medicine);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddOrderStoreParams> CREATOR = new Creator<AddOrderStoreParams>() {
        @Override
        public AddOrderStoreParams createFromParcel(Parcel in) {
            return new AddOrderStoreParams(in);
        }

        @Override
        public AddOrderStoreParams[] newArray(int size) {
            return new AddOrderStoreParams[size];
        }
    };

    public AddOrderStoreParams() {
    }

    protected AddOrderStoreParams(Parcel in) {
        this.shopId = in.readInt();
        this.expressType = in.readString();
        this.remarks = in.readString();
        this.storeName = in.readString();
        this.totalPrice = in.readDouble();
        this.fee = in.readString();
        this.medicine = in.createTypedArrayList(AddOrderMedicalParams.CREATOR);
    }

    /**
     * totalPrice is a double here, while AddOrderParams keeps its order total as a string.
     */
    private double totalPrice;
    private String fee;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    private List<AddOrderMedicalParams> medicine;

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setMedicine(List<AddOrderMedicalParams> medicine) {
        this.medicine = medicine;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getShopId() {
        return shopId;
    }

    public String getExpressType() {
        return expressType;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getFee() {
        return fee;
    }

    public List<AddOrderMedicalParams> getMedicine() {
        return medicine;
    }
}
