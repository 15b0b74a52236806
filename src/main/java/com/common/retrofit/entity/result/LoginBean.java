/*
 * Holds one user's login result in private fields that are filled through setters and read back
 * through getters. Two status strings are never returned as text. Their getters turn each one into
 * a boolean by comparing it with "3" via StringUtils.isNotNullAndEqual, so the raw status value
 * cannot be read through this class. mobile, face and nickname pass through StringUtils.nullToStr
 * on the way out; the other String getters return the field as stored.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

@SuppressWarnings("all")
public class LoginBean {
    private int uid;
    private String hashid;
    private String username;
    private String email;
    private String mobile;
    private String face;
    private String nickname;
    private String status;
    private String yyzz_status;
    private String user_type;

    /**
     * 入驻状态
     */
    public boolean getStatus() {
        // Returns whatever StringUtils.isNotNullAndEqual reports for the stored status against
        // "3". Callers see only that yes-or-no answer, never the status string itself.
        return StringUtils.isNotNullAndEqual(status, "3");
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean getYyzz_status() {
        // Applies the same "3" comparison to yyzz_status. The two flags come from separate fields,
        // so one can be true while the other is false.
        return StringUtils.isNotNullAndEqual(yyzz_status, "3");
    }

    public void setYyzz_status(String yyzz_status) {
        this.yyzz_status = yyzz_status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHashid(String hashid) {
        this.hashid = hashid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUid() {
        return uid;
    }

    public String getHashid() {
        return hashid;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return StringUtils.nullToStr(mobile);
    }

    public String getFace() {
        return StringUtils.nullToStr(face);
    }

    public String getNickname() {
        return StringUtils.nullToStr(nickname);
    }

    public String getUser_type() {
        // Returned as stored, with no nullToStr pass, unlike mobile, face and nickname.
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
