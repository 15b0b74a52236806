// Stand-in for the EasyPay library (com.xgr.easypay): a billing stand-in, not the library.
package com.xgr.easypay.alipay;

import com.xgr.easypay.base.IPayStrategy;

public class AliPay implements IPayStrategy<AlipayInfoImpli> {

    @Override
    public boolean isComplete(AlipayInfoImpli payInfo) {
        return payInfo != null && payInfo.getOrderInfo() != null && !payInfo.getOrderInfo().isEmpty();
    }
}
