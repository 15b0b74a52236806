/*
 * Holds one member's entry on an order, mostly text values plus two int flags. Every String getter
 * passes its field through StringUtils.nullToStr, while status and yyzz_status come back as
 * stored. Unlike OrderBean, select_type here stays a String on read and is not parsed to an int.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class OrderMemberBean {

    private String id;
    private String order_no;
    private String select_id;
    /**
     * Read back as a String through nullToStr, with none of the numeric parsing and default that
     * OrderBean applies to its field of the same name.
     */
    private String select_type;
    private String show_type;
    private String type;
    private String send_car_id;
    private String createtime;
    /**
     * The driver name and phone are stored as Strings and read back through nullToStr like the
     * other text fields.
     */
    private String driver_name;
    private String driver_phone;
    private String car_idnum;
    private String face;
    private int status;
    private int yyzz_status;

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setSelect_id(String select_id) {
        this.select_id = select_id;
    }

    public void setSelect_type(String select_type) {
        this.select_type = select_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSend_car_id(String send_car_id) {
        this.send_car_id = send_car_id;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public void setCar_idnum(String car_idnum) {
        this.car_idnum = car_idnum;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setYyzz_status(int yyzz_status) {
        this.yyzz_status = yyzz_status;
    }

    public String getId() {
        return StringUtils.nullToStr(id);
    }

    public String getOrder_no() {
        return StringUtils.nullToStr(order_no);
    }

    public String getSelect_id() {
        return StringUtils.nullToStr(select_id);
    }

    public String getSelect_type() {
        return StringUtils.nullToStr(select_type);
    }

    public String getShow_type() {
        return StringUtils.nullToStr(show_type);
    }

    public String getType() {
        return StringUtils.nullToStr(type);
    }

    public String getSend_car_id() {
        return StringUtils.nullToStr(send_car_id);
    }

    public String getCreatetime() {
        return StringUtils.nullToStr(createtime);
    }

    public String getDriver_name() {
        return StringUtils.nullToStr(driver_name);
    }

    public String getDriver_phone() {
        return StringUtils.nullToStr(driver_phone);
    }

    public String getCar_idnum() {
        return StringUtils.nullToStr(car_idnum);
    }

    public String getFace() {
        return StringUtils.nullToStr(face);
    }

    /**
     * Returned as stored; an unset status reads 0, and yyzz_status below behaves the same way.
     */
    public int getStatus() {
        return status;
    }

    public int getYyzz_status() {
        return yyzz_status;
    }
}
