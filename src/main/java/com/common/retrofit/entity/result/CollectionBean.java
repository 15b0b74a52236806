/*
 * Read-side bean for one favourite shop. Every string getter goes through StringUtils.nullToStr,
 * while shopId is a plain int that is 0 when never set.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

/**
 * A favourite pharmacy: its id, name, picture and address.
 */
public class CollectionBean {
    private int shopId;
    private String shopName;
    private String shopImg;
    private String address;

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return StringUtils.nullToStr(shopName);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * shopImg is handled like the text fields, through nullToStr, so image code gets whatever that
     * helper returns for a missing picture.
     */
    public String getShopImg() {
        return StringUtils.nullToStr(shopImg);
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getAddress() {
        return StringUtils.nullToStr(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
