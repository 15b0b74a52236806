/*
 * Mutable holder for an account record: ids, login and display names, a token, an avatar, a
 * numeric phone, a score, an amount, auth and status codes, and a second name/password pair. Most
 * String getters pass through StringUtils.nullToStr, but getScore, getPassword and getOpenId
 * return the raw field, and getSex turns the int code into a label. appUserNo is a public field
 * with no accessors.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class UserBean {

    public String appUserNo;
    private String openId;
    private int sex;
    private int appUserId;
    private String loginName;
    private String token;
    private String avatar;
    /**
     * phone is a long, so it holds digits only; a leading zero or plus sign in the source text
     * cannot be kept, and an unset phone reads as 0.
     */
    private long phone;
    private int type;
    /**
     * score is text here, unlike the int score in WalletBean, and its getter returns it raw,
     * possibly null.
     */
    private String score;
    private long createTime;
    private int isAuth;
    private float money;
    private String nikeName;
    private String password;
    private int status;
    private String easemobUsername;
    private String easemobPassword;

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

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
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

    public void setPhone(long phone) {
        this.phone = phone;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAppUserId() {
        return appUserId;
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

    public long getPhone() {
        return phone;
    }

    public String getScore() {
        return score;
    }

    public String getSex() {
        // Only the code 1 maps to the first label; every other value, including 0 from a record
        // where sex was never set, gets the second.
        return sex == 1? "男" : "女";
    }

    public String getToken() {
        return StringUtils.nullToStr(token);
    }

    public int getType() {
        return type;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public float getMoney() {
        return money;
    }

    public String getNikeName() {
        return StringUtils.nullToStr(nikeName);
    }

    public String getPassword() {
        return password;
    }

    public int getStatus() {
        return status;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
