/*
 * Carries one ordered medicine as a mutable bean, filled through its setters and flattened into an
 * Android Parcel so it can travel between screens. writeToParcel writes the six fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR is what Android
 * calls to rebuild single instances and typed arrays.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One medicine line of an order: id and quantity for the server, name, picture, spec and unit
 * price for the confirm screen. Parcelable as part of AddOrderStoreParams.
 */
public class AddOrderMedicalParams implements Parcelable {
    private int medicineId;
    private int num;
    /**
     * Unit price is a float, and the quantity in num is kept apart from it, so any line total is
     * left to the caller.
     */
    private float price;
    private String name;
    private String pic;
    private String special;

    public AddOrderMedicalParams() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them: int, int, float, then three
     * strings. A swapped pair would read one field's bytes as another's.
     */
    protected AddOrderMedicalParams(Parcel in) {
        this.medicineId = in.readInt();
        this.num = in.readInt();
        this.price = in.readFloat();
        this.name = in.readString();
        this.pic = in.readString();
        this.special = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.medicineId);
        dest.writeInt(this.num);
        dest.writeFloat(this.price);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeString(this.special);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<AddOrderMedicalParams> CREATOR = new Creator<AddOrderMedicalParams>() {
        @Override
        public AddOrderMedicalParams createFromParcel(Parcel in) {
            return new AddOrderMedicalParams(in);
        }

        @Override
        public AddOrderMedicalParams[] newArray(int size) {
            return new AddOrderMedicalParams[size];
        }
    };

    public int getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSpecial() {
        return special;
    }

    public void setSpecial(String special) {
        this.special = special;
    }
}
