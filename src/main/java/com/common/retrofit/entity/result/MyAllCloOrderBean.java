/*
 * Holds one clothing-shop order: express number, ids, status flags, a shipping fee, a total and a
 * list of detail items. Values go in through setters and come back unchanged, except for the fee.
 * The fee is stored as an int but can only be read back as a display string, because getFee wraps
 * it in text.
 */
package com.common.retrofit.entity.result;

import java.util.List;

@SuppressWarnings("all")
public class MyAllCloOrderBean {

    private String expressNo;
    private int orderId;
    private int fee;
    private double totalMoney;
    private int payStatus;
    private int status;
    private int remind;
    private int isConfirmed;
    private List<ClotherDetailBean> cloShopOrderDetailList;

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public void setIsConfirmed(int isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public void setCloShopOrderDetailList(List<ClotherDetailBean> cloShopOrderDetailList) {
        this.cloShopOrderDetailList = cloShopOrderDetailList;
    }

    public int getOrderId() {
        return orderId;
    }

    /**
     * Wraps the int fee in display text with full-width parentheses. For example, fee 12 gives
     * "（含运费￥12）", and fee 0 still gives "（含运费￥0）". This differs from MyAllOrderBean.getFee, which
     * returns an empty string for 0.
     */
    public String getFee() {
        return "（含运费￥" + fee + "）";
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getRemind() {
        return remind;
    }

    public int getIsConfirmed() {
        return isConfirmed;
    }

    /**
     * Returns the stored list reference itself, or null if no list was set.
     */
    public List<ClotherDetailBean> getCloShopOrderDetailList() {
        return cloShopOrderDetailList;
    }


}
