/*
 * Wraps a response holding a message, a code, a time and one nested DataBean with an order's
 * address, amounts, status codes, express details and timestamps, all as public fields with no
 * logic.
 */
package com.common.retrofit.entity.result;

public class SubmitOrderBean {

    public String msg;
    public int code;
    public DataBean data;
    public int time;

    /**
     * Static nested, so it can be created without an enclosing SubmitOrderBean.
     */
    public static class DataBean {
        public int orderId;
        public String orderNo;
        public int remind;
        public int isDelete;
        public String rname;
        public String address;
        public String phone;
        public String province;
        public String city;
        public String county;
        public int status;
        public int integral;
        public int isConfirmed;
        public double deduction;
        /**
         * Typed Object, so its runtime type depends on whatever fills it; callers must check it
         * before casting.
         */
        public Object appMemberId;
        public double totalPrice;
        public double totalMoney;
        public double fee;
        public String remarks;
        public int createTime;
        public int updateTime;
        public int confirmedTime;
        public String expressCompany;
        public String expressNo;
        public String expressType;
        public Object payType;
        public int payStatus;
        public int uid;
    }
}
