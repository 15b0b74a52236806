/*
 * Groups public int and String fields, including money, subsidyMoney, cashAuditId and several
 * status codes, with no constructor logic, so callers assign each field directly.
 */
package com.common.retrofit.entity.params;

public class Ttst {

    public int auditUserId;
    public int money;
    public String alipayAccount;
    public String bankName;
    public String realName;
    public int subsidyMoney;
    public int updated;
    public int created;
    public int cashAuditId;
    public int appUserId;
    public int cashType;
    public int status;
    public int payStatus;
    public int isDel;
}
