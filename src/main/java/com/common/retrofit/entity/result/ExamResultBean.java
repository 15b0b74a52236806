/*
 * Holds an exam score, total and pass flag, and turns each into display text on read instead of
 * returning the raw numbers.
 */
package com.common.retrofit.entity.result;

public class ExamResultBean {

    /**
     * score : 10
     * totalScore : 100
     * isPass : 1
     */

    private int score;
    private int totalScore;
    private int isPass;

    public void setScore(int score) {
        this.score = score;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setIsPass(int isPass) {
        this.isPass = isPass;
    }

    public String getScore() {
        return score+"分";
    }

    public String getTotalScore() {
        return "总分"+totalScore+"分";
    }

    /**
     * A value of 0 yields the not-passed message; any other value, e.g. 1 or -1, yields the passed
     * one.
     */
    public String getIsPass() {
        if(isPass==0){
            return "未通过考核，请再接再厉";
        }else {
            return "恭喜你，已通过考核";
        }
    }
}
