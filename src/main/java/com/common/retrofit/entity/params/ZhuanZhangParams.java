/*
 * Holds platPhone, validateCode and money as public strings; money is kept as text here, not as a
 * number.
 */
package com.common.retrofit.entity.params;

public class ZhuanZhangParams {
    public String platPhone;
    public String validateCode;
    public String money;

    public ZhuanZhangParams(String platPhone, String validateCode, String money) {
        this.platPhone = platPhone;
        this.validateCode = validateCode;
        this.money = money;
    }
}
