/*
 * Holds one shop order with its money amounts, delivery address, status flags and item lines. Its
 * getters are mixed: some return fields raw and others pass them through StringUtils.nullToStr,
 * and getAddress builds one string from four fields.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

public class OrderDetailBean {

    private int orderId;
    private String orderNo;
    private float totalPrice;
    private float fee;
    /**
     * The three money fields are floats set and read independently; nothing here computes one from
     * the others.
     */
    private float totalMoney;
    private int integral;
    private String rname;
    private String province;
    private String city;
    private String county;
    private String address;
    private int payStatus;
    private int status;
    private int isConfirmed;
    private int isDelete;
    private long createTime;
    private long phone;
    /**
     * The item lines are held and returned by reference, with no copy and no empty-list
     * substitution when unset.
     */
    private List<ClotherDetailBean> cloShopOrderDetailList;

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public void setTotalMoney(float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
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

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Declared mid-class; both express fields are read back through StringUtils.nullToStr.
     */
    private String expressCompany;
    private String expressNo;

    public void setExpressCompany(String expressCompany) {
        this.expressCompany = expressCompany;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setIsConfirmed(int isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setCloShopOrderDetailList(List<ClotherDetailBean> cloShopOrderDetailList) {
        this.cloShopOrderDetailList = cloShopOrderDetailList;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Returns the raw field, which can be null, unlike the normalized String getters such as
     * getRname.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public float getFee() {
        return fee;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public int getIntegral() {
        return integral;
    }

    public String getRname() {
        return StringUtils.nullToStr(rname);
    }

    /**
     * Returned raw, which is why getAddress wraps it in nullToStr while getCity and getCounty are
     * already normalized.
     */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return StringUtils.nullToStr(city);
    }

    public String getCounty() {
        return StringUtils.nullToStr(county);
    }

    // Full address: province, city, county and street joined together
    public String getAddress() {
        // Parts are joined with no separator; province "P", city "C", county "D" and address "S"
        // give "PCDS".
        return StringUtils.nullToStr(getProvince())+getCity()+getCounty() + StringUtils.nullToStr(address);
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getExpressCompany() {
        return StringUtils.nullToStr(expressCompany);
    }

    public String getExpressNo() {
        return StringUtils.nullToStr(expressNo);
    }

    public int getIsConfirmed() {
        return isConfirmed;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Kept as a long, so the phone is a number rather than text.
     */
    public long getPhone() {
        return phone;
    }

    /**
     * A public field with no getter or setter; callers read and write it directly.
     */
    public String remarks;
    public List<ClotherDetailBean> getCloShopOrderDetailList() {
        return cloShopOrderDetailList;
    }

}
