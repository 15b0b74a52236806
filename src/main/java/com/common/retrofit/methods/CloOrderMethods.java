/*
 * Wraps the clothing order requests under the "cloOrder/" segment through CartService. Orders are
 * created either through insertCloOrder or through insertCloOrderNow, which take the same params
 * and differ only in the service method called. The list, detail, delete, cancel, remind, courier
 * and finish methods read or change existing orders. Every method wraps its values in a BaseParams
 * envelope, calls one service method, and passes the Observable to the inherited toSubscribe.
 * Results reach the caller only through the given Subscriber.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.AddCloOrderParams;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.OrderIdParams;
import com.common.retrofit.entity.params.StatusParams;
import com.common.retrofit.entity.result.MyAllCloOrderBean;
import com.common.retrofit.entity.result.OrderDetailBean;
import com.common.retrofit.entity.result.OrderMsgBean;
import com.common.retrofit.entity.result.SendUserBean;
import com.common.retrofit.entity.result.SubmitOrderBean;
import com.common.retrofit.service.CartService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CloOrderMethods extends BaseMethods {
    private static CloOrderMethods m_ins = null;

    /**
     * Same lazy single-instance pattern as the other wrappers, with a second check inside the
     * lock.
     */
    public static CloOrderMethods getInstance() {
        if (m_ins == null) {
            synchronized (CloOrderMethods.class) {
                if (m_ins == null) {
                    m_ins = new CloOrderMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "cloOrder/";
    }

    private CartService initService() {
        return getRetrofit().create(CartService.class);
    }

    /***
     * 添加从订单
     * @param subscriber
     */
    public void insertCloOrder(Subscriber<SubmitOrderBean.DataBean> subscriber, AddCloOrderParams params) {
        // The Subscriber receives SubmitOrderBean.DataBean, the nested type, not the outer bean.
        Observable observable = initService().insertCloOrder(new BaseParams<AddCloOrderParams>(params));
        toSubscribe(observable, subscriber);

    }

    /***
     * 添加从订单(立即购买)
     * @param subscriber
     */
    public void insertCloOrderNow(Subscriber<SubmitOrderBean.DataBean> subscriber, AddCloOrderParams params) {
        // Same body as insertCloOrder; only the service method differs.
        Observable observable = initService().insertCloOrderNow(new BaseParams<AddCloOrderParams>(params));
        toSubscribe(observable, subscriber);
    }


    /***
     * 列表显示订单信息
     * @param subscriber
     */
    public void selectCloOrderList(Subscriber<List<MyAllCloOrderBean>> subscriber, int status, int pageNo) {
        // Status and page both go out as strings, status inside StatusParams and the page beside
        // it, so status 2 on page 1 becomes "2" and "1".
        Observable observable = initService().selectCloOrderList(new BaseParams<StatusParams>(new StatusParams(status + ""), pageNo + ""));
        toSubscribe(observable, subscriber);
    }

    /***
     * 根据订单ID查询订单详情
     * @param subscriber
     */
    public void selectCloOrderDetailById(Subscriber<OrderDetailBean> subscriber, int orderid) {
        // The detail, delete, cancel, remind, courier and finish methods each send only the order
        // id in OrderIdParams; they differ only in the service method called.
        Observable observable = initService().selectCloOrderDetailById(new BaseParams<OrderIdParams>(new OrderIdParams(orderid)));
        toSubscribe(observable, subscriber);
    }

    /***
     * 根据订单ID删除订单
     * @param subscriber
     */
    public void deleteCloOrderById(Subscriber<String> subscriber, int orderid) {
        Observable observable = initService().deleteCloOrderById(new BaseParams<OrderIdParams>(new OrderIdParams(orderid)));
        toSubscribe(observable, subscriber);
    }

    /***
     * 取消订单
     * @param subscriber
     */

    public void deleteCancelCloOrder(Subscriber<String> subscriber, int orderid) {
        // This calls deleteCancelCloOrder, a separate service method from the one
        // deleteCloOrderById uses.
        Observable observable = initService().deleteCancelCloOrder(new BaseParams<OrderIdParams>(new OrderIdParams(orderid)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 提醒发货接口
     *
     * @param subscriber
     * @param orderId
     */
    public void remindClothes(Subscriber<String> subscriber, int orderId) {
        Observable observable = initService().remindClothes(new BaseParams<OrderIdParams>(new OrderIdParams(orderId)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 物流信息
     *
     * @param subscriber
     * @param orderId
     */
    public void getCourierInfo(Subscriber<SendUserBean> subscriber, int orderId) {
        // The public name differs from the service method it calls, selectCourierInfo, and the
        // result arrives as a SendUserBean.
        Observable observable = initService().selectCourierInfo(new BaseParams<OrderIdParams>(new OrderIdParams(orderId)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 确定订单已完成接口
     *
     * @param subscriber
     * @param orderId
     */
    public void updateCloOrderEnd(Subscriber<String> subscriber, int orderId) {
        Observable observable = initService().updateCloOrderEnd(new BaseParams<OrderIdParams>(new OrderIdParams(orderId)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询最新订单信息
     *
     * @param subscriber
     */
    public void selectOrderInfo(Subscriber<List<OrderMsgBean>> subscriber, int pageNo) {
        // Sends a BaseParams envelope holding only the page.
        Observable observable = initService().selectOrderInfo(new BaseParams("" + pageNo));
        toSubscribe(observable, subscriber);
    }
}
