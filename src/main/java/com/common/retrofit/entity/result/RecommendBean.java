/*
 * Holds one recommended goods entry with its name, image, flags, price, id and stock. Name and
 * image are read through StringUtils.nullToStr; getPrice turns the int price into display text,
 * and the other ints come back unchanged.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class RecommendBean {

    private String goodsName;
    private String img;
    private int isRecommend;
    private int isUp;
    private int platformId;
    /**
     * Stored as a whole-number int, so the price carries no fractional part.
     */
    private int price;
    private int shopGoodsId;
    private int stock;

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsUp(int isUp) {
        this.isUp = isUp;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setShopGoodsId(int shopGoodsId) {
        this.shopGoodsId = shopGoodsId;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getGoodsName() {
        return StringUtils.nullToStr(goodsName);
    }

    public String getImg() {
        return StringUtils.nullToStr(img);
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsUp() {
        return isUp;
    }

    public int getPlatformId() {
        return platformId;
    }

    // Price prefixed with the fullwidth yuan sign
    public String getPrice() {
        return "\uffe5" + price;
    }

    public int getShopGoodsId() {
        return shopGoodsId;
    }

    public int getStock() {
        return stock;
    }
}
