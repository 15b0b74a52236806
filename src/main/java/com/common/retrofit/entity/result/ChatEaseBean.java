/*
 * Holds one message record with setters and getters: sender and receiver strings, message text,
 * avatar, shop name, a record id and an updated time. Every String getter passes its field through
 * StringUtils.nullToStr instead of returning it raw. The numeric getters return their fields
 * directly.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class ChatEaseBean {
    private String avatar;
    private String from;
    private String message;
    private int messageRecoredId;
    private String shopName;
    private String to;
    /**
     * Stored as a long, and setUpdated and getUpdated both use long, so there is no int widening
     * as in AddressBean's setUpdated.
     */
    private long updated;

    public String getShopName() {
        return StringUtils.nullToStr(shopName);
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageRecoredId(int messageRecoredId) {
        this.messageRecoredId = messageRecoredId;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getAvatar() {
        return StringUtils.nullToStr(avatar);
    }

    public String getFrom() {
        return StringUtils.nullToStr(from);
    }

    public String getMessage() {
        return StringUtils.nullToStr(message);
    }

    public int getMessageRecoredId() {
        return messageRecoredId;
    }

    public String getTo() {
        return StringUtils.nullToStr(to);
    }

    public long getUpdated() {
        return updated;
    }
}
