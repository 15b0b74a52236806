/*
 * Starts payment for an order through a ClothService proxy under tradePay/, wrapping the order id
 * and a payment-type string in OrderIdParams inside BaseParams. The result goes to the caller's
 * subscriber via the inherited toSubscribe. The instance is created lazily and shared.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.OrderIdParams;
import com.common.retrofit.entity.result.WechatPayBean;
import com.common.retrofit.service.ClothService;

import rx.Observable;
import rx.Subscriber;

/**
 * 支付 tradePay Methods
 */
public class PayMethods extends BaseMethods {
    private static PayMethods m_ins = null;

    public static PayMethods getInstance(){
        if (m_ins == null){
            synchronized (PayMethods.class){
                if (m_ins == null){
                    // Re-checked under the lock so that only one instance is constructed.
                    m_ins = new PayMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "tradePay/";
    }

    private ClothService initService(){
        return getRetrofit().create(ClothService.class);
    }

    /**
     * 订单支付
     * @param subscriber
     * @param orderId
     * @param type 支付方式
     */
    public void orderPay(Subscriber<String> subscriber, int orderId, int type){
        // type is turned into text, so a type of 1 is sent as "1". Calling with 2 builds the same
        // body as orderPayWechat, but it calls orderPay and feeds a String subscriber instead of a
        // WechatPayBean one.
        Observable observable = initService().orderPay(new BaseParams<OrderIdParams>(new OrderIdParams(orderId,"" + type)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 微信支付
     * @param subscriber
     * @param orderId
     */
    public void orderPayWechat(Subscriber<WechatPayBean> subscriber, int orderId){
        Observable observable = initService().orderPayWechat(new BaseParams<OrderIdParams>(new OrderIdParams(orderId,"2")));
        toSubscribe(observable, subscriber);
    }
}
