/*
 * Holds four account figures, an auth code, an int score and two float amounts, with plain getters
 * and setters that store and return values unchanged.
 */
package com.common.retrofit.entity.result;

public class WalletBean {

    private int isAuth;
    private float money;
    private int score;
    /**
     * commissionMoney is a float, so sums built from it accumulate binary rounding error.
     */
    private float commissionMoney;

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public float getMoney() {
        return money;
    }

    public int getScore() {
        return score;
    }

    public float getCommissionMoney() {
        return commissionMoney;
    }

    public void setCommissionMoney(float commissionMoney) {
        this.commissionMoney = commissionMoney;
    }
}
