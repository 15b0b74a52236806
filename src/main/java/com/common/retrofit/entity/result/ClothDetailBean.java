/*
 * Holds the full detail of one clothes item: name, info, integer fee and price, a double integral,
 * total stock, a picture list, share and user-name strings, and per-variant stock in nested
 * AttributeEntity rows. The separate color and size lists hold the choices on offer, while
 * attribute carries the stock of each size and color pair; the class itself does not link them, so
 * finding the stock for a chosen pair means scanning attribute. Name, info and the variant strings
 * go through StringUtils.nullToStr; shareUrl, easemobUsername and every list come back as stored.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClothDetailBean {

    /**
     * clothesId : 0
     * name :
     * info :
     * fee : 0
     * price : 0
     * integral : 0
     * stock : 0
     * attribute : [{"size":"","color":"","stock":0}]
     * color : []
     * size : ["S","M","L"]
     */

    private int clothesId;
    private String name;
    private String info;
    private int fee;
    /**
     * Held as an int while integral is a double, so a fractional price cannot be stored here.
     */
    private int price;
    private double integral;
    private int stock;
    private int account;
    /**
     * Each entry is one size and color pair with its own stock, e.g. size "M" with stock 3; the
     * stock field above is a separate value that the class never sums from these entries.
     */
    private List<AttributeEntity> attribute;
    private List<String> color;
    private List<String> size;
    /**
     * Typed as ArrayList rather than List, so setPicture accepts only an ArrayList and getPicture
     * hands back that concrete type.
     */
    private ArrayList<String> picture;
    private String easemobUsername;
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getEasemobUsername() {
        return easemobUsername;
    }

    public void setEasemobUsername(String easemobUsername) {
        this.easemobUsername = easemobUsername;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public void setClothesId(int clothesId) {
        this.clothesId = clothesId;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setAttribute(List<AttributeEntity> attribute) {
        this.attribute = attribute;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setPicture(ArrayList<String> picture) {
        this.picture = picture;
    }

    public void setSize(List<String> size) {
        this.size = size;
    }

    public int getAccount() {
        return account;
    }

    public int getClothesId() {
        return clothesId;
    }


    public int getFee() {
        return fee;
    }

    public String getInfo() {
        return StringUtils.nullToStr(info);
    }

    public double getIntegral() {
        return integral;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public int getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public List<AttributeEntity> getAttribute() {
        return attribute;
    }

    public List<String> getColor() {
        return color;
    }

    public ArrayList<String> getPicture() {
        return picture;
    }

    public List<String> getSize() {
        return size;
    }


    /**
     * One variant row; its size and color getters go through nullToStr, while stock is returned
     * raw.
     */
    public static class AttributeEntity {
        /**
         * size :
         * color :
         * stock : 0
         */
        private String size;
        private String color;
        private int stock;

        public void setSize(String size) {
            this.size = size;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getSize() {
            return StringUtils.nullToStr(size);
        }

        public String getColor() {
            return StringUtils.nullToStr(color);
        }

        public int getStock() {
            return stock;
        }
    }
}
