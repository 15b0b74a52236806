/*
 * Holds one purchased item line: name, quantity, specification, prices, shop, two picture strings,
 * ids and a review flag. Every method is a plain setter or getter, and no value is derived from
 * another. picture and pic are independent fields, as are price and totalPrice, so setting one
 * never changes the other. Only getShopName and getPicture pass their values through
 * StringUtils.nullToStr; the other String getters can return null.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

@SuppressWarnings("all")
public class MyGoodsBean {
    private double price;
    private String goodsName;
    private int num;
    private String specification;
    private String shopName;
    private String picture;
    private int shopOrderDetailId;
    private int goodsId;
    private String pic;
    /**
     * totalPrice is a float while price is a double, so it has less precision than price.
     */
    private float totalPrice;

    public void setPrice(double price) {
        this.price = price;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Returned as stored, so it is null when never set.
     */
    public String getGoodsName() {
        return goodsName;
    }

    public int getNum() {
        return num;
    }

    public String getSpecification() {
        return specification;
    }


    public String getShopName() {
        return StringUtils.nullToStr(shopName);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPicture() {
        return StringUtils.nullToStr(picture);
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setShopOrderDetailId(int shopOrderDetailId) {
        this.shopOrderDetailId = shopOrderDetailId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setIsEvaluate(int isEvaluate) {
        this.isEvaluate = isEvaluate;
    }

    public int getShopOrderDetailId() {
        return shopOrderDetailId;
    }

    public int getGoodsId() {
        return goodsId;
    }

    /**
     * Reads the pic field, not picture, and without the nullToStr pass that getPicture applies.
     */
    public String getPic() {
        return pic;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public int getIsEvaluate() {
        return isEvaluate;
    }

    private int isEvaluate; // 是不是已经评论

}
