// Stand-in for the EasyPay library (com.xgr.easypay): a billing stand-in, not the library.
package com.xgr.easypay.wxpay;

import android.app.Activity;

import com.xgr.easypay.base.IPayStrategy;

public class WXPay implements IPayStrategy<WXPayInfoImpli> {

    private static WXPay instance;

    private final String appId;

    private WXPay(String appId) {
        this.appId = appId;
    }

    /**
     * The WeChat channel registered for appId.
     */
    public static synchronized WXPay getInstance(Activity activity, String appId) {
        // Unlike the library, which registers appId with WeChat's SDK, this stub only stores it
        // and ignores activity.
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new WXPay(appId);
        }
        return instance;
    }

    @Override
    public boolean isComplete(WXPayInfoImpli payInfo) {
        return payInfo != null && notEmpty(payInfo.getPrepayId()) && notEmpty(payInfo.getSign())
                && appId.equals(payInfo.getAppid());
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
