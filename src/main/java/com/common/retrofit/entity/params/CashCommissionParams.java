/*
 * Holds a money string with an account and account type. The single-argument constructor leaves
 * both account fields null.
 */
package com.common.retrofit.entity.params;

public class CashCommissionParams {
    private String money;
    private String account;
    private String accountType;

    public CashCommissionParams(String money, String account, String accountType) {
        this.money = money;
        this.account = account;
        this.accountType = accountType;
    }

    public CashCommissionParams(String money) {
        this.money = money;
    }
}
