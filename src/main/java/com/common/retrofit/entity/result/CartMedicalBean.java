/*
 * Holds one cart line: medicine id, name, format, unit price, quantity and picture, plus the user,
 * shop and cart ids and an isChoosed selection flag. getNum reads a stored 0 as 1. getPic passes
 * through StringUtils.nullToStr, while the other string getters return their raw fields.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class CartMedicalBean {
    private int appUserId;
    /**
     * created is an int here, while AddressBean keeps its created value as a long.
     */
    private int created;
    private String format;
    private int medicineId;
    private String medicineName;
    private float price;
    private int shopCartId;
    private int shopId;
    private String shopName;
    private int num;
    private String pic;
    /**
     * Starts false on a new instance and changes only through setChoosed.
     */
    private boolean isChoosed;

    public int getNum() {
        // An unset or zero quantity reads as 1: num 0 returns 1 and num 3 returns 3. Negative
        // values pass through unchanged, and setNum still stores the raw value.
        return num==0?1:num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public void setCreated(int created) {
        this.created = created;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setShopCartId(int shopCartId) {
        this.shopCartId = shopCartId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public int getCreated() {
        return created;
    }

    public String getFormat() {
        return format;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public float getPrice() {
        return price;
    }

    public int getShopCartId() {
        return shopCartId;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic() {
        return StringUtils.nullToStr(pic);
    }
}
