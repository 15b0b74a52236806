/*
 * Holds one category node: id, name, type, parent pid, sort value, timestamps, a picture list and
 * a sub list of child ClassifyBean nodes, so categories can nest to any depth. getName and getType
 * pass through StringUtils.nullToStr. The list getters return the stored lists themselves, which
 * are null if never set.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

public class ClassifyBean {

    private int classifyId;
    private long createTime;
    private int isDelete;
    private String name;
    private int pid;
    private String type;
    private long updateTime;
    private List<String> picture;
    private int sort;
    /**
     * Child nodes of the same type. A node without children may hold null or an empty list, so
     * code walking the tree must handle both.
     */
    private List<ClassifyBean> sub;

    public List<ClassifyBean> getSub() {
        return sub;
    }

    public void setSub(List<ClassifyBean> sub) {
        this.sub = sub;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    /**
     * Builds a node with only a name, leaving ids, pid and sort at 0 and both lists null.
     */
    public ClassifyBean(String name) {
        this.name = name;
    }

    /**
     * Explicit no-arg form, needed because declaring the name constructor removes Java's implicit
     * one.
     */
    public ClassifyBean(){}

    public int getClassifyId() {
        return classifyId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public String getName() {
        return  StringUtils.nullToStr(name);
    }

    public int getPid() {
        return pid;
    }

    public String getType() {
        return StringUtils.nullToStr(type);
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<String> getPicture() {
        return picture;
    }
}
