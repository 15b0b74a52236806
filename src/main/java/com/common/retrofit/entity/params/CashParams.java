/*
 * Holds a money string plus aliPayAccount, name and bankName. The single-argument constructor sets
 * only money and leaves the other three null.
 */
package com.common.retrofit.entity.params;

public class CashParams {
    private String money;

    private String aliPayAccount;

    private String name;

    private String bankName;

    public CashParams(String money, String aliPayAccount, String name, String bankName) {
        this.money = money;
        this.aliPayAccount = aliPayAccount;
        this.name = name;
        this.bankName = bankName;
    }

    public CashParams(String money) {

        this.money = money;
    }
}
