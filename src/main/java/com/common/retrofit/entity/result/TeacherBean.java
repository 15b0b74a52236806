/*
 * Mutable holder for a person record: ids, an age, an amount, display and login names, a password,
 * a shop name, a content text, a count, status and type codes, and a second name/password pair.
 * Every String getter passes its field through StringUtils.nullToStr and every numeric getter
 * returns its field unchanged; setters store values without checks. No method depends on another,
 * so calls may come in any order.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class TeacherBean {

    private int age;
    private int appMemberId;
    private String avatar;
    /**
     * createTime is a long while status and type are int; it is returned as stored, with no unit
     * conversion here.
     */
    private long createTime;
    private String loginName;
    /**
     * money is a float, so amounts carry binary rounding: 0.1f is stored as about 0.100000001.
     */
    private float money;
    private String name;
    private String password;
    private int platformId;
    private String shopName;
    private String content;
    private int askNum;
    private int status;
    private int type;
    /**
     * easemobUsername and easemobPassword form a second name/password pair kept apart from
     * loginName and password; both getters use StringUtils.nullToStr.
     */
    private String easemobUsername;
    private String easemobPassword;

    public int getAskNum() {
        return askNum;
    }

    public void setAskNum(int askNum) {
        this.askNum = askNum;
    }

    public String getEasemobPassword() {
        return StringUtils.nullToStr(easemobPassword);
    }

    public void setEasemobPassword(String easemobPassword) {
        this.easemobPassword = easemobPassword;
    }

    public String getEasemobUsername() {
        return StringUtils.nullToStr(easemobUsername);
    }

    public void setEasemobUsername(String easemobUsername) {
        this.easemobUsername = easemobUsername;
    }

    public String getContent() {
        return StringUtils.nullToStr(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShopName() {
        return StringUtils.nullToStr(shopName);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAppMemberId(int appMemberId) {
        this.appMemberId = appMemberId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAge() {
        return age;
    }

    public int getAppMemberId() {
        return appMemberId;
    }

    public String getAvatar() {
        return StringUtils.nullToStr(avatar);
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getLoginName() {
        return StringUtils.nullToStr(loginName);
    }

    public float getMoney() {
        return money;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public String getPassword() {
        return StringUtils.nullToStr(password);
    }

    public int getPlatformId() {
        return platformId;
    }


    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
