/*
 * Holds one order record: shipping address parts, contact phone, shop, status, fee, totals, order
 * numbers, a creation time and the list of goods. Most getters return stored values. Two getters
 * derive display text: getAddress joins the address parts, and getFee formats the fee, while
 * getFeePrice exposes the raw fee. Field declarations are spread across the class, so check the
 * whole body when adding or mirroring a field.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

@SuppressWarnings("all")
public class MyAllOrderBean {
    private String rname;
    private String province;
    private String city;
    private String county;
    private String address;
    private String remarks;
    private int orderId;
    private int status;
    private int fee;
    private double totalPrice;

    public String getShopName() {
        return StringUtils.nullToStr(shopName);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    private String shopName;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * totalMoney and totalPrice are separate doubles, each with its own getter; neither is
     * computed from the other.
     */
    private double totalMoney;
    private int integral;
    private String orderNo;
    private long createTime;

    private List<MyGoodsBean> medicine;

    public int getStatus() {
        return status;
    }

    public String getRname() {
        return rname;
    }

    public String getProvince() {
        return StringUtils.nullToStr(province);
    }

    public String getCity() {
        return StringUtils.nullToStr(city);
    }

    public String getCounty() {
        return StringUtils.nullToStr(county);
    }

    /**
     * Concatenates province, city, county and the street address, each passed through
     * StringUtils.nullToStr, with no separators. For example, "A", "B", "C" and "D" give "ABCD".
     * setAddress stores only the street part, so passing getAddress back into setAddress would
     * repeat the province, city and county.
     */
    public String getAddress() {
        return getProvince() + getCity() + getCounty() + StringUtils.nullToStr(address);
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public int getIntegral() {
        return integral;
    }

    public String getOrderNo() {
        return StringUtils.nullToStr(orderNo);
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * The goods list is kept in the field named medicine; getGoods and setGoods read and replace
     * that one reference.
     */
    public List<MyGoodsBean> getGoods() {
        return medicine;
    }

    public void setGoods(List<MyGoodsBean> goods) {
        this.medicine = goods;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns an empty string when fee is 0, and otherwise ASCII-parenthesised text. For example,
     * 8 gives "(含运费￥8)". Use getFeePrice to get the number itself.
     */
    public String getFee() {
        return fee == 0 ? "" : "(含运费￥" + fee + ")";
    }

    public int getFeePrice() {
        return fee;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setOrdeNo(String ordeNo) {
        this.ordeNo = ordeNo;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * ordeNo is a separate field from orderNo; the two are set independently, and this getter
     * returns the raw value without the nullToStr pass that getOrderNo applies.
     */
    public String getOrdeNo() {
        return ordeNo;
    }

    public int getShopId() {
        return shopId;
    }

    public String getRemarks() {
        return remarks;
    }

    private String phone;
    private String ordeNo;
    private int shopId;

}
