// Stand-in for the EasyPay library (com.xgr.easypay): a billing stand-in, not the library.
package com.xgr.easypay.wxpay;

import com.xgr.easypay.base.IPayInfo;

/**
 * A WeChat payment request, as the server prepared it.
 */
public class WXPayInfoImpli implements IPayInfo {

    /**
     * Only prepayId, sign and appid are read back, by WXPay.isComplete; the other fields reach no
     * payment app in this stub.
     */
    private String timestamp;
    private String sign;
    private String prepayId;
    private String partnerid;
    private String appid;
    private String nonceStr;
    private String packageValue;

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }
}
