/*
 * Holds one clothing order line as a mutable bean and flattens it into an Android Parcel so it can
 * pass between screens. writeToParcel emits two ints and then seven strings, and the Parcel
 * constructor reads them back in the same order. CREATOR rebuilds single instances and arrays for
 * Android. Unlike the medicine line, quantity and price are kept as strings here, so any
 * arithmetic on them needs parsing first.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clothing line of an order: what the confirm screen shows (picture, name, spec, price,
 * quantity) and what the order needs (cart row, clothes id, colour, size).
 */
public class ClothesEntity implements Parcelable {
    /**
     * Id of the cart row this line came from, kept separate from clothesId, which identifies the
     * item itself.
     */
    private int cloShopCartId;
    private int clothesId;
    private String color;
    private String size;
    /**
     * Quantity and price are strings. A value that was never set stays null and is written to and
     * read back from the parcel as null.
     */
    private String num;
    private String price;
    private String name;
    private String pic;
    private String special;

    public ClothesEntity() {
    }

    /**
     * Read order must mirror writeToParcel: both ints first, then color, size, num, price, name,
     * pic and special. Adding a field means adding it at the same position in both methods.
     */
    protected ClothesEntity(Parcel in) {
        this.cloShopCartId = in.readInt();
        this.clothesId = in.readInt();
        this.color = in.readString();
        this.size = in.readString();
        this.num = in.readString();
        this.price = in.readString();
        this.name = in.readString();
        this.pic = in.readString();
        this.special = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cloShopCartId);
        dest.writeInt(this.clothesId);
        dest.writeString(this.color);
        dest.writeString(this.size);
        dest.writeString(this.num);
        dest.writeString(this.price);
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeString(this.special);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }

    public static final Creator<ClothesEntity> CREATOR = new Creator<ClothesEntity>() {
        @Override
        public ClothesEntity createFromParcel(Parcel in) {
            return new ClothesEntity(in);
        }

        @Override
        public ClothesEntity[] newArray(int size) {
            return new ClothesEntity[size];
        }
    };

    public int getCloShopCartId() {
        return cloShopCartId;
    }

    public void setCloShopCartId(int cloShopCartId) {
        this.cloShopCartId = cloShopCartId;
    }

    public int getClothesId() {
        return clothesId;
    }

    public void setClothesId(int clothesId) {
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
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
