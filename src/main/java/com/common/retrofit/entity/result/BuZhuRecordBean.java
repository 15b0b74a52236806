package com.common.retrofit.entity.result;

/**
 * Plain holder with public fields for one subsidy record.
 */
public class BuZhuRecordBean {

    public String createTimeStr;
    public int redPacketLogId;
    public int created;
    public int appUserId;
    public int type;
    public int isDelete;
    public double money;
}
