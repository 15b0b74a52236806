/*
 * Read-side bean for one clothing order line. The string getters pass their fields through
 * StringUtils.nullToStr, while the list, price and count come back as stored.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

/**
 * One line of a clothing order: item name, pictures, colour, size, unit price and quantity.
 */
public class ClotherDetailBean {
    private int clothesId;
    private String clothesName;
    /**
     * Holds a list of pictures. getPic returns this same list object, so changes the caller makes
     * to it show up here.
     */
    private List<String> pic;
    private String color;
    private String size;
    /**
     * Unit price is a float next to an int quantity. A line total, such as 2 at 19.5 giving 39.0,
     * exists only if the caller multiplies them.
     */
    private float price;
    private int num;

    public int getClothesId() {
        return clothesId;
    }

    public void setClothesId(int clothesId) {
        this.clothesId = clothesId;
    }

    public String getClothesName() {
        return StringUtils.nullToStr(clothesName);
    }

    public void setClothesName(String clothesName) {
        this.clothesName = clothesName;
    }

    public List<String> getPic() {
        return pic;
    }

    public void setPic(List<String> pic) {
        this.pic = pic;
    }

    public String getColor() {
        return StringUtils.nullToStr(color);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return StringUtils.nullToStr(size);
    }

    public void setSize(String size) {
        this.size = size;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
