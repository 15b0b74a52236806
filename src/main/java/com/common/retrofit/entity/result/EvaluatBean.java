/*
 * Wraps a page of evaluations: the praise rate as text, the praise total and the list of
 * EvaluateBean rows.
 */
package com.common.retrofit.entity.result;

import java.util.List;

public class EvaluatBean {

    /**
     * praiseRate : 66%   点赞率
     * praiseTotal : 2    点赞总数
     */

    private String praiseRate;
    private int praiseTotal;
    private List<EvaluateBean> evaluationList;

    public void setPraiseRate(String praiseRate) {
        this.praiseRate = praiseRate;
    }

    public void setPraiseTotal(int praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public void setEvaluationList(List<EvaluateBean> evaluationList) {
        this.evaluationList = evaluationList;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public int getPraiseTotal() {
        return praiseTotal;
    }

    public List<EvaluateBean> getEvaluationList() {
        return evaluationList;
    }
}
