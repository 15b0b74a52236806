/*
 * Wraps the red packet endpoints as asynchronous calls. A caller takes the shared instance from
 * getInstance and calls a method with a Subscriber; the method then builds a CartService request
 * and hands it to toSubscribe. Results arrive only through the subscriber, since every method
 * returns void.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.result.RedPacketBean;
import com.common.retrofit.service.CartService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class RedPacketMethods extends BaseMethods {
    private static RedPacketMethods m_ins = null;

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static RedPacketMethods getInstance() {
        if (m_ins == null) {
            synchronized (RedPacketMethods.class) {
                if (m_ins == null) {
                    m_ins = new RedPacketMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "redPacket/";
    }

    private CartService initService() {
        return getRetrofit().create(CartService.class);
    }


    /**
     * 红包
     *
     * @param subscriber
     */
    public void insertRedPacket(Subscriber<RedPacketBean> subscriber, String money) {
        Observable observable = initService().insertRedPacket();
        toSubscribe(observable, subscriber);
    }

    public void getRedPacket(Subscriber<List<RedPacketBean>> subscriber) {
        Observable observable = initService().getRedPacket();
        toSubscribe(observable, subscriber);
    }
}
