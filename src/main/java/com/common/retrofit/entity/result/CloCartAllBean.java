/*
 * Holds one clothes cart row: ids, name, colour, size, count, unit price, integral and picture
 * list, plus a local selection flag that callers set through setChoosed and read through
 * isChoosed. The three text getters pass their fields through StringUtils.nullToStr, while the
 * numbers and the picture list come back exactly as stored.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

public class CloCartAllBean {

    /**
     * cloShopCartId : 0
     * clothesId : 0
     * clothesName :
     * color :
     * num : 0
     * size :
     */

    private float integral;
    private int cloShopCartId;
    private int clothesId;
    private String clothesName;
    private String color;
    private int num;
    /**
     * num and price are kept apart; no method here multiplies them into a line total.
     */
    private float price;
    private String size;
    /**
     * Returned as stored by getPic, so it is null when setPic was never called.
     */
    private List<String> pic;
    /**
     * Not among the keys listed above; it stays false until setChoosed is called.
     */
    private boolean isChoosed;

    public float getIntegral() {
        return integral;
    }

    public void setIntegral(float integral) {
        this.integral = integral;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public void setCloShopCartId(int cloShopCartId) {
        this.cloShopCartId = cloShopCartId;
    }

    public void setClothesId(int clothesId) {
        this.clothesId = clothesId;
    }

    public void setClothesName(String clothesName) {
        this.clothesName = clothesName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public int getCloShopCartId() {
        return cloShopCartId;
    }

    public int getClothesId() {
        return clothesId;
    }

    public String getClothesName() {
        return StringUtils.nullToStr(clothesName);
    }

    public String getColor() {
        return StringUtils.nullToStr(color);
    }

    public int getNum() {
        return num;
    }

    public float getPrice() {
        return price;
    }

    public String getSize() {
        return StringUtils.nullToStr(size);
    }

    public List<String> getPic() {
        return pic;
    }
}
