/*
 * Holds one evaluation row: user id and name, avatar, an item id, score, message, count, a single
 * image string, creation time and shop id. String getters go through StringUtils.nullToStr, and
 * numbers come back raw.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class EvaluateBean {

    /**
     * evaluationId : 3
     * appUserId : 4
     * medicineId : 1
     * score : 3
     * message : 药有点苦 等会收起
     * over : 2
     * num : 1
     * created : 0
     * shopId : 1
     */

    private int evaluationId;
    private int appUserId;
    private int medicineId;
    /**
     * Stored as given with no range check, so any int score is accepted.
     */
    private int score;
    private String message;
    /**
     * An int count with no lower bound; zero and negative values pass through unchanged.
     */
    private int num;
    /**
     * A single string rather than a list like the picture fields elsewhere, and read through
     * nullToStr.
     */
    private String img;
    private String appUserName;
    private String avatar;
    /**
     * A long, e.g. 0 in the key list, while the ids and score are ints.
     */
    private long created;
    private int shopId;

    public void setAppUserId(int appUserId) {
        this.appUserId = appUserId;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setEvaluationId(int evaluationId) {
        this.evaluationId = evaluationId;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public String getAppUserName() {
        return StringUtils.nullToStr(appUserName);
    }

    public String getAvatar() {
        return StringUtils.nullToStr(avatar);
    }

    public long getCreated() {
        return created;
    }

    public int getEvaluationId() {
        return evaluationId;
    }

    public String getImg() {
        return StringUtils.nullToStr(img);
    }

    public int getMedicineId() {
        return medicineId;
    }

    public String getMessage() {
        return StringUtils.nullToStr(message);
    }

    public int getNum() {
        return num;
    }

    public int getScore() {
        return score;
    }

    public int getShopId() {
        return shopId;
    }
}
