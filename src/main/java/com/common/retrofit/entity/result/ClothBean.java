/*
 * Carries one clothes listing: id, name, a double price, an account value and a picture list. Only
 * getName goes through StringUtils.nullToStr; the other getters return their fields as stored.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

public class ClothBean {

    /**
     * clothesId : 0
     * name : 高低肩碎花针织连衣裙
     * price : 0
     */

    private int clothesId;
    private String name;
    private double price;
    /**
     * Has no default; getPicture returns null if setPicture was never called.
     */
    private List<String> picture;
    private int account;
    public void setClothesId(int clothesId) {
        this.clothesId = clothesId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public int getClothesId() {
        return clothesId;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public double getPrice() {
        return price;
    }

    public List<String> getPicture() {
        return picture;
    }
    public void setAccount(int account) {
        this.account = account;
    }
    public int getAccount() {
        return account;
    }
}
