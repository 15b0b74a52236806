/*
 * Groups a comment summary: the evaluation count, a rate kept as text, and one nested
 * ClothReplayBean for a single evaluation.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

public class ClothCommentBean {

    /**
     * evaluationNum : 0
     * favorableRate :
     */

    private int evaluationNum;
    /**
     * A single ClothReplayBean, not a list; getCloEvaluation returns it unchanged, or null if it
     * was never set.
     */
    private ClothReplayBean cloEvaluation ;

    /**
     * Kept as text rather than a number, and read back through StringUtils.nullToStr.
     */
    private String favorableRate;

    public void setEvaluationNum(int evaluationNum) {
        this.evaluationNum = evaluationNum;
    }

    public void setCloEvaluation(ClothReplayBean cloEvaluation) {
        this.cloEvaluation = cloEvaluation;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    public int getEvaluationNum() {
        return evaluationNum;
    }

    public ClothReplayBean getCloEvaluation() {
        return cloEvaluation;
    }

    public String getFavorableRate() {
        return StringUtils.nullToStr(favorableRate);
    }

}
