/*
 * Plain data holder for one shop entry: a shop name and its list of dress type labels, plus shop
 * and goods ids, goods name, image and integer price, each with a getter and a setter.
 */
package com.welrara.medicationuser.mall;

import java.util.ArrayList;

public class CommodityBean {
    /**
     * The list is kept by reference, so the getter returns the same instance the caller passed in.
     */
    private ArrayList<String> dressType;
    public ArrayList<String>  getDressType() {
        return dressType;
    }
    public  void setDressType(ArrayList<String> dressType) {
        this.dressType = dressType;
    }

    /**
     * Only dressType and shop_name are set here; ids and price start at 0 and the other strings at
     * null until their setters run.
     */
    public CommodityBean(ArrayList<String> dressType,String shop_name) {
        this.dressType = dressType;
        this.shop_name = shop_name;
    }

    private int shop_id;

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setGoods_price(int goods_price) {
        this.goods_price = goods_price;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getImage1() {
        return image1;
    }

    public int getGoods_price() {
        return goods_price;
    }

    private String shop_name;

    private int goods_id;
    private String goods_name;
    private String image1;
    private int goods_price;










}
