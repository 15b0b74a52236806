/*
 * Holds one evaluation of a clothes item (ids, user, avatar, score, message, creation time)
 * together with its reply rows, each a RepayEntity. String getters pass through
 * StringUtils.nullToStr; getRepay hands back the stored list only when EmptyUtils does not report
 * it empty, and a new list otherwise.
 */
package com.common.retrofit.entity.result;

import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ClothReplayBean {
    /**
     * cloEvaluationId : 0
     * clothesId : 0
     * clothesNum : 0
     * userId : 0
     * avatar :
     * score : 0
     * message : jkljkljj
     * createTime : 0
     */

    private int cloEvaluationId;
    private int clothesId;
    private int clothesNum;
    private int userId;
    private String userName;
    private String avatar;
    private int score;
    private String message;
    /**
     * A long, unlike the int ids, so it can hold values beyond the int range.
     */
    private long createTime;

    /**
     * Starts from a fresh empty ArrayList and swaps in the stored list only when
     * EmptyUtils.isEmpty(repay) is false. In that case the caller gets the same list object, so
     * adding to it changes this bean; when the stored list is empty, or setRepay replaced it with
     * null, the caller gets a new list and anything added to it is lost.
     */
    public List<RepayEntity> getRepay() {
        List<RepayEntity> repayEntities = new ArrayList<>();
        if (!EmptyUtils.isEmpty(repay)) {
            repayEntities = repay;
        }
        return repayEntities;
    }

    /**
     * Starts as an empty list, but setRepay can replace it with any value, including null.
     */
    private List<RepayEntity> repay = new ArrayList<>();

    public void setCloEvaluationId(int cloEvaluationId) {
        this.cloEvaluationId = cloEvaluationId;
    }

    public void setClothesId(int clothesId) {
        this.clothesId = clothesId;
    }

    public void setClothesNum(int clothesNum) {
        this.clothesNum = clothesNum;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setRepay(List<RepayEntity> repay) {
        this.repay = repay;
    }

    public int getCloEvaluationId() {
        return cloEvaluationId;
    }

    public int getClothesId() {
        return clothesId;
    }

    public int getClothesNum() {
        return clothesNum;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return StringUtils.nullToStr(userName);
    }

    public String getAvatar() {
        return StringUtils.nullToStr(avatar);
    }

    public int getScore() {
        return score;
    }

    public String getMessage() {
        return StringUtils.nullToStr(message);
    }

    public long getCreateTime() {
        return createTime;
    }

    public static class RepayEntity {
        /**
         * cloEvaluationId : 20
         * message : OA
         */

        private int cloEvaluationId;
        private String userName;
        private String message;

        /**
         * The only constructor, so the class has no no-argument constructor and every instance
         * needs all three values up front.
         */
        public RepayEntity(int cloEvaluationId, String userName, String message) {
            this.cloEvaluationId = cloEvaluationId;
            this.userName = userName;
            this.message = message;
        }

        public void setCloEvaluationId(int cloEvaluationId) {
            this.cloEvaluationId = cloEvaluationId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getCloEvaluationId() {
            return cloEvaluationId;
        }

        public String getUserName() {
            return StringUtils.nullToStr(userName);
        }

        public String getMessage() {
            return StringUtils.nullToStr(message);
        }
    }
}
