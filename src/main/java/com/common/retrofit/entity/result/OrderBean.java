/*
 * Holds one order record as plain fields with a setter and getter for each. Most String getters do
 * not return the stored value directly but pass it through a StringUtils helper, so a read can
 * differ from what was set while the field keeps the raw value. Two getters derive their result:
 * getSelect_type turns its String field into an int with a default, and getNickname swaps in a
 * fixed name when the stored one is empty. Numeric fields, getType and the list are returned
 * exactly as stored.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.ArrayList;

public class OrderBean {

    private String order_no;
    private String sprovince;
    private String scity;
    private String scounty;
    private double distance;
    private String eprovince;
    private String ecity;
    private String ecounty;
    private String car_idnum;
    private String start_time;
    private String end_time;
    private String goods_type;
    private String goods_name;
    private String car_weight;
    private String car_weight_unit;
    private String weight;
    private String car_type;
    private String car_long;
    private String car_num;
    private String car;
    private String car_volume;
    private String contact;
    private String phone;
    private String word;
    private String createtime;
    private String nickname;
    private String face;
    private int status;
    private int yyzz_status;
    private String jiedan_num;
    private String select_mytype;
    private String start_address;
    private String end_address;
    private String goods_need_num;
    private String type;
    private int order_master;
    private int order_type;

    private String select_type;

    /**
     * Kept by reference: setLists stores the caller's list object itself and getLists hands back
     * that same object, so changes made through either side show in the bean; no empty list
     * replaces a null one.
     */
    private ArrayList<String> lists;
    public ArrayList<String> getLists() {
        return lists;
    }

    public void setLists(ArrayList<String> lists) {
        this.lists = lists;
    }

    /**
     * Leaves every field at its Java default (null Strings and list, 0 for numbers), so each read
     * then depends on how the StringUtils helpers treat null.
     */
    public OrderBean() {
    }

    /**
     * Sets only the nickname; every other field keeps its default, and getNickname still applies
     * its empty-name fallback to the value given here.
     */
    public OrderBean(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Uses StringUtils.nullToStr0, a different helper from the nullToStr used by most other String
     * getters; getSelect_mytype below uses the same one.
     */
    public String getJiedan_num() {
        return StringUtils.nullToStr0(jiedan_num);
    }

    public void setJiedan_num(String jiedan_num) {
        this.jiedan_num = jiedan_num;
    }

    public String getSelect_mytype() {
        return StringUtils.nullToStr0(select_mytype);
    }

    public void setSelect_mytype(String select_mytype) {
        this.select_mytype = select_mytype;
    }

    public String getStart_address() {
        return StringUtils.nullToStr(start_address);
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getEnd_address() {
        return StringUtils.nullToStr(end_address);
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getGoods_need_num() {
        return StringUtils.nullToStr(goods_need_num);
    }

    public void setGoods_need_num(String goods_need_num) {
        this.goods_need_num = goods_need_num;
    }

    /**
     * Returns the raw field, so unlike most neighbouring String getters this one can hand back
     * null when type was never set.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder_master() {
        return order_master;
    }

    public void setOrder_master(int order_master) {
        this.order_master = order_master;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    // Falls back to 1 when select_type is not numeric
    public int getSelect_type() {
        return StringUtils.isNumber(select_type) ? Integer.valueOf(select_type) : 1;
    }

    /**
     * Declared among the methods rather than with the other fields; as an int it reads 0 until
     * setCan_type is called.
     */
    private int can_type;

    public int getCan_type() {
        return can_type;
    }

    public void setCan_type(int can_type) {
        this.can_type = can_type;
    }

    /**
     * Stores the raw String unchecked, so a non-numeric value is kept here and only replaced by
     * the default when read through getSelect_type.
     */
    public void setSelect_type(String select_type) {
        this.select_type = select_type;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setSprovince(String sprovince) {
        this.sprovince = sprovince;
    }

    public void setScity(String scity) {
        this.scity = scity;
    }

    public void setScounty(String scounty) {
        this.scounty = scounty;
    }

    /**
     * Stored as a double with no rounding, and getDistance returns it unchanged.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEprovince(String eprovince) {
        this.eprovince = eprovince;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public void setEcounty(String ecounty) {
        this.ecounty = ecounty;
    }

    public void setCar_idnum(String car_idnum) {
        this.car_idnum = car_idnum;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setCar_weight(String car_weight) {
        this.car_weight = car_weight;
    }

    public void setCar_weight_unit(String car_weight_unit) {
        this.car_weight_unit = car_weight_unit;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCar_long(String car_long) {
        this.car_long = car_long;
    }

    public void setCar_num(String car_num) {
        this.car_num = car_num;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setCar_volume(String car_volume) {
        this.car_volume = car_volume;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getOrder_no() {
        return StringUtils.nullToStr(order_no);
    }

    public String getSprovince() {
        return StringUtils.nullToStr(sprovince);
    }

    public String getScity() {
        return StringUtils.nullToStr(scity);
    }

    public String getScounty() {
        return StringUtils.nullToStr(scounty);
    }

    public double getDistance() {
        return distance;
    }

    public String getEprovince() {
        return StringUtils.nullToStr(eprovince);
    }

    public String getEcity() {
        return StringUtils.nullToStr(ecity);
    }

    public String getEcounty() {
        return StringUtils.nullToStr(ecounty);
    }

    public String getCar_idnum() {
        return StringUtils.nullToStr(car_idnum);
    }

    public String getStart_time() {
        return StringUtils.nullToStr(start_time);
    }

    public String getEnd_time() {
        return StringUtils.nullToStr(end_time);
    }

    public String getGoods_type() {
        return StringUtils.nullToStr(goods_type);
    }

    public String getGoods_name() {
        return StringUtils.nullToStr(goods_name);
    }

    public String getCar_weight() {
        return StringUtils.nullToStr(car_weight);
    }

    public String getCar_weight_unit() {
        return StringUtils.nullToStr(car_weight_unit);
    }

    public String getWeight() {
        return StringUtils.nullToStr(weight);
    }

    public String getCar_type() {
        return StringUtils.nullToStr(car_type);
    }

    public String getCar_long() {
        return StringUtils.nullToStr(car_long);
    }

    public String getCar_num() {
        return StringUtils.nullToStr(car_num);
    }

    public String getCar() {
        return StringUtils.nullToStr(car);
    }

    public String getCar_volume() {
        return StringUtils.nullToStr(car_volume);
    }

    public String getContact() {
        return StringUtils.nullToStr(contact);
    }

    public String getPhone() {
        return StringUtils.nullToStr(phone);
    }

    public String getWord() {
        return StringUtils.nullToStr(word);
    }

    public String getCreatetime() {
        return StringUtils.nullToStr(createtime);
    }

    /**
     * StringUtils.isEmpty is checked first; when it reports the nickname empty a fixed Chinese
     * default name is returned, otherwise the nickname goes through nullToStr, so a set name such
     * as "Li" comes back as given.
     */
    public String getNickname() {
        return StringUtils.isEmpty(nickname) ? "全国物流" : StringUtils.nullToStr(nickname);
    }

    public String getFace() {
        return StringUtils.nullToStr(face);
    }

    /**
     * Returned as stored; both status and yyzz_status read 0 for a bean whose setters were never
     * called.
     */
    public int getStatus() {
        return status;
    }

    public int getYyzz_status() {
        return yyzz_status;
    }
}
