/*
 * Holds one score record as public fields with no accessors, so callers read and write them
 * directly and the strings get no null handling.
 */
package com.common.retrofit.entity.result;

public class JiFenRecordBean {

    /**
     * createTime : 0
     * createTimeStr :
     * isAdd : 0
     * isDelete : 0
     * score : 0
     * scoreDetailId : 0
     * scoreFrom : 0
     * userName :
     */

    public int createTime;
    public String createTimeStr;
    public int isAdd;
    public int isDelete;
    public int score;
    public int scoreDetailId;
    public int scoreFrom;
    public int appUserId;
    public String userName;
}
