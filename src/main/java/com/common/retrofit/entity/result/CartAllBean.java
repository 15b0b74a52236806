/*
 * Groups cart lines by shop: a shopId and shopName together with the list of CartMedicalBean items
 * that belong to them.
 */
package com.common.retrofit.entity.result;

import java.util.List;

public class CartAllBean {
    private int shopId;
    private String shopName;
    private List<CartMedicalBean> shopCartList;

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopCartList(List<CartMedicalBean> shopCartList) {
        this.shopCartList = shopCartList;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this bean. It is null if
     * setShopCartList was never called.
     */
    public List<CartMedicalBean> getShopCartList() {
        return shopCartList;
    }
}
