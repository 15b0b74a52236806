/*
 * Collects clothes search filters, all as strings: name, classify id, type, page number, a min and
 * max price, and brand. Every getter except getBrandId passes its field through
 * StringUtils.nullToStr, so brandId is the only value returned exactly as stored, null included.
 */
package com.common.retrofit.entity.params;

import com.common.utils.StringUtils;

public class ClothSearchParams {
    private String name;
    private String classifyId;
    private String type;
    private String pageNo;
    private String minPrice;
    private String maxPrice;
    private String brand;
    private String brandId;

    /**
     * Unlike every other getter here, this one returns the raw field, so callers must allow for
     * null.
     */
    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /**
     * Setters store their values unchanged; only the getters route through StringUtils.nullToStr.
     */
    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassifyId() {
        return  StringUtils.nullToStr(classifyId);
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getType() {
        return  StringUtils.nullToStr(type);
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPageNo() {
        return  StringUtils.nullToStr(pageNo);
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getMinPrice() {
        return  StringUtils.nullToStr(minPrice);
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMaxPrice() {
        return  StringUtils.nullToStr(maxPrice);
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getBrand() {
        return  StringUtils.nullToStr(brand);
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
