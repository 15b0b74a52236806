/*
 * Wraps the order endpoints under order/ behind one lazily created shared instance. Each method
 * turns its arguments into a params object, calls the matching CartService method, and passes the
 * Observable with the caller's subscriber to the inherited toSubscribe. The methods therefore
 * return nothing, and results arrive only through the subscriber. Five of them (detail, delete,
 * cancel, remind and courier lookup) send the same OrderIdParams built from the order id alone.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.AddOrderParams;
import com.common.retrofit.entity.params.OrderIdParams;
import com.common.retrofit.entity.params.OrderParams;
import com.common.retrofit.entity.params.OrderTypeIdParams;
import com.common.retrofit.entity.result.MyAllOrderBean;
import com.common.retrofit.entity.result.SendUserBean;
import com.common.retrofit.service.CartService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 订单 Order Methods
 */
public class OrderMethods extends BaseMethods {
    /**
     * Stays null until the first getInstance call.
     */
    private static OrderMethods m_ins = null;

    public static OrderMethods getInstance(){
        if (m_ins == null){
            synchronized (OrderMethods.class){
                if (m_ins == null){
                    // The second null check, inside the lock, keeps threads that race at first use
                    // from each constructing an instance.
                    m_ins = new OrderMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "order/";
    }

    /**
     * CartService, not an order-specific interface, declares these order calls, and a new proxy is
     * made for each request.
     */
    private CartService initService(){
        return getRetrofit().create(CartService.class);
    }

    /**
     * 插入订单
     * @param subscriber
     * @param params
     */
    public void insertOrder(Subscriber<String> subscriber,AddOrderParams params){
        // params is forwarded unchanged, so the caller fills in the order contents.
        Observable observable = initService().insertOrder(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询订单列表
     * @param subscriber
     * @param status 订单状态
     * @param pageNo
     */
    public void findListAllById(Subscriber<List<MyAllOrderBean>> subscriber,int status,int pageNo){
        // status and pageNo are both kept as ints in OrderParams, unlike the string page numbers
        // that the BaseParams-based classes send.
        Observable observable = initService().getOrderList(new OrderParams(status,pageNo));
        toSubscribe(observable, subscriber);
    }


    /**
     * 订单详情
     * @param subscriber
     * @param orderId
     */
    public void findOrderDetailById(Subscriber<MyAllOrderBean> subscriber,int orderId){
        Observable observable = initService().findOrderDetailById(new OrderIdParams(orderId));
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除订单
     * @param subscriber
     * @param orderId
     */
    public void deleteOrderById(Subscriber<String> subscriber,int orderId){
        // Delete and cancel send identical bodies and differ only in which CartService method is
        // called.
        Observable observable = initService().deleteOrderById(new OrderIdParams(orderId));
        toSubscribe(observable, subscriber);
    }

    /**
     * 取消订单
     * @param subscriber
     * @param orderId
     */
    public void cancelOrderById(Subscriber<String> subscriber,int orderId){
        Observable observable = initService().cancelOrderById(new OrderIdParams(orderId));
        toSubscribe(observable, subscriber);
    }

    /**
     * 提醒
     * @param subscriber
     * @param orderId
     */
    public void remind(Subscriber<String> subscriber,int orderId){
        Observable observable = initService().remind(new OrderIdParams(orderId));
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取配送人员信息
     * @param subscriber
     * @param orderId
     */
    public void getCourierInfo(Subscriber<SendUserBean> subscriber,int orderId){
        // Returns a single SendUserBean for the order, not a list.
        Observable observable = initService().getCourierInfo(new OrderIdParams(orderId));
        toSubscribe(observable, subscriber);
    }


    /**
     * 订单完成
     * @param subscriber
     * @param orderId
     * @param type 订单类型
     */
    public void updateOrderEnd(Subscriber<String> subscriber,int orderId,int type){
        // The order id and type are sent together in OrderTypeIdParams, so the same id with a
        // different type forms a different request.
        Observable observable = initService().updateOrderEnd(new OrderTypeIdParams(orderId,type));
        toSubscribe(observable, subscriber);
    }




}
