/*
 * Holds one record with an amount, several user and audit ids, a status, timestamps, a name, an
 * account type and an account string, as a mutable bean that Gson can fill and that Android can
 * pass between components as a Parcelable. Parceling is a matched pair: writeToParcel writes
 * eleven fields in a fixed order, the Parcel constructor reads them back in that same order, and
 * CREATOR is the hook the platform calls to rebuild an instance. The account and name getters pass
 * through StringUtils.nullToStr, while numeric getters return their fields unchanged.
 */
package com.common.retrofit.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

public class RecordBean implements Parcelable{

    private int cashAuditId;
    private int auditUserId;
    private int appUserId;
    private String realName;
    private String accountType;
    /**
     * bankName, payStatus, cashType and subsidyMoney are public with no accessors, so callers read
     * and set them directly.
     */
    public String bankName;
    private float money;
    private int status;
    private long created;
    private int updated;
    private int isDel;
    public int payStatus;
    public int cashType;
    public int subsidyMoney;
    /**
     * Gson fills this field from the JSON key "account" rather than from its Java name; renaming
     * the field keeps the mapping, changing the annotation value breaks it.
     */
    @SerializedName("account")
    private String alipayAccount;

    /**
     * A Parcel is read by position, not by name, so these reads must follow writeToParcel exactly;
     * swapping the first two, for example, would pull a string out of the bytes written for an int
     * and shift every later field.
     */
    protected RecordBean(Parcel in) {
        alipayAccount = in.readString();
        appUserId = in.readInt();
        auditUserId = in.readInt();
        cashAuditId = in.readInt();
        created = in.readLong();
        isDel = in.readInt();
        money = in.readFloat();
        realName = in.readString();
        accountType = in.readString();
        status = in.readInt();
        updated = in.readInt();
    }

    /**
     * The platform finds this static creator by name when unparceling; createFromParcel delegates
     * to the Parcel constructor and newArray returns an array of the requested size with every
     * slot null.
     */
    public static final Creator<RecordBean> CREATOR = new Creator<RecordBean>() {
        @Override
        public RecordBean createFromParcel(Parcel in) {
            return new RecordBean(in);
        }

        @Override
        public RecordBean[] newArray(int size) {
            return new RecordBean[size];
        }
    };

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public void setAuditUserId(int auditUserId) {
        this.auditUserId = auditUserId;
    }

    public void setCashAuditId(int cashAuditId) {
        this.cashAuditId = cashAuditId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdated(int updated) {
        this.updated = updated;
    }

    public String getAlipayAccount() {
        return StringUtils.nullToStr(alipayAccount);
    }

    public int getAppUserId() {
        return appUserId;
    }

    public int getAuditUserId() {
        return auditUserId;
    }

    public int getCashAuditId() {
        return cashAuditId;
    }

    public long getCreated() {
        return created;
    }

    public int getIsDel() {
        return isDel;
    }

    public float getMoney() {
        return money;
    }

    public String getRealName(){
        return StringUtils.nullToStr(realName);
    }

    public int getStatus() {
        return status;
    }

    public int getUpdated() {
        return updated;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(alipayAccount);
        parcel.writeInt(appUserId);
        parcel.writeInt(auditUserId);
        parcel.writeInt(cashAuditId);
        parcel.writeLong(created);
        parcel.writeInt(isDel);
        parcel.writeFloat(money);
        parcel.writeString(realName);
        parcel.writeString(accountType);
        parcel.writeInt(status);
        parcel.writeInt(updated);
    }
}
