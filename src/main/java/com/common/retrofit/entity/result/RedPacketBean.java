/*
 * Plain holder for an amount, a picture string and an id, each behind a getter and setter; redName
 * is a public field with no accessors and is read or set directly.
 */
package com.common.retrofit.entity.result;

public class RedPacketBean {

    private double money;
    private String pic;
    private int redPacketId;

    public String redName;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public double getMoney() {
        return money;
    }

    public String getPic() {
        return pic;
    }

    public int getRedPacketId() {
        return redPacketId;
    }
}
