/*
 * Drives the order screen by sending one network request per action, through CloOrderMethods or
 * PayMethods, and sending the result to the view. Each request is wrapped in a CommonSubscriber
 * whose listener closes the progress dialog, sets the view state and shows a toast. Actions that
 * change an order post ORDER_COUNT_CHANGE on RxBus. Cancel, finish and payment also post
 * UPDATE_INTEGRATE, and finish and payment then reload the order by calling getDetail again.
 * createPay picks the payment route from type. A non-empty server result is handed to the EasyPay
 * SDK, whose success, failure or cancel callback ends the flow.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import android.app.Activity;
import android.util.Log;

import com.common.retrofit.entity.result.OrderDetailBean;
import com.common.retrofit.entity.result.WechatPayBean;
import com.common.retrofit.methods.CloOrderMethods;
import com.common.retrofit.methods.PayMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.xgr.easypay.EasyPay;
import com.xgr.easypay.alipay.AliPay;
import com.xgr.easypay.alipay.AlipayInfoImpli;
import com.xgr.easypay.callback.IPayCallback;
import com.xgr.easypay.wxpay.WXPay;
import com.xgr.easypay.wxpay.WXPayInfoImpli;
import com.welrara.medicationuser.mvpfunc.contract.OrderContract;

public class OrderPresenterImpl extends OrderContract.Presenter {
    @Override
    public void getDetail(final int id) {
        // A non-empty bean switches the view to content before binding it with setData. An empty
        // one switches it to the empty state. An error switches it to the error state and toasts
        // the server message.
        CommonSubscriber<OrderDetailBean> subscriber = new CommonSubscriber<>(new SubscriberListener<OrderDetailBean>() {
            @Override
            public void onNext(OrderDetailBean orderDetailBean) {
                if (EmptyUtils.isNotEmpty(orderDetailBean)) {
                    mView.statusContent();
                    mView.setData(orderDetailBean);
                } else {
                    mView.statusEmpty();
                }
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.statusError();
                mView.showToastMsg(msg);
            }
        });
        CloOrderMethods.getInstance().selectCloOrderDetailById(subscriber, id);
        // Every request in this class is registered with rxManager right after it is issued, in
        // the same order.
        rxManager.add(subscriber);
    }

    @Override
    public void cancelOrder(int id) {
        // The dialog opened here is closed on both the success path and the error path. Any new
        // branch added to the listener must also dismiss it.
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {
                mView.dismissProgressDialog();
                // The String result is never read. Success alone triggers both events, each
                // carrying true, before the toast and the cancelSuccess callback.
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                mView.showToastMsg("操作成功");
                mView.cancelSuccess();
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }
        });
        CloOrderMethods.getInstance().deleteCancelCloOrder(subscriber, id);
        rxManager.add(subscriber);
    }

    @Override
    public void remainOrder(int id) {
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {
                mView.dismissProgressDialog();
                // Reminding posts only ORDER_COUNT_CHANGE and shows no toast, leaving
                // remindSuccess to report the result.
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                mView.remindSuccess();
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }

        });
        CloOrderMethods.getInstance().remindClothes(subscriber, id);
        rxManager.add(subscriber);
    }

    @Override
    public void updateOrderEnd(final int id) {
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {
                mView.dismissProgressDialog();
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                mView.showToastMsg("操作成功");
                // Instead of a view callback, success reloads the same order through getDetail.
                // The view then gets fresh data via setData, or the empty state.
                getDetail(id);
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }
        });
        CloOrderMethods.getInstance().updateCloOrderEnd(subscriber, id);
        rxManager.add(subscriber);
    }

    @Override
    public void createPay(int id, int type) {
        // type 0 and type 1 both go to AliPayFunc, which sends type to the server and branches on
        // it. type 2 goes to WechatPayFunc. Any other value does nothing: no dialog, no request,
        // no toast.
        if (type == 0)
            AliPayFunc(id, type);
        else if (type == 1)
            AliPayFunc(id, type);
        else if (type == 2)
            WechatPayFunc(id);
    }

    /**
     * Asks the server to create a payment for order id with the given type. The listener decides
     * whether a client SDK step follows.
     */
    private void AliPayFunc(final int id, final int type) {
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String payStr) {
                mView.dismissProgressDialog();
                // type 0 needs no client-side payment step; otherwise the result is an Alipay order string
                if (type == 0) {
                    // Example: createPay(7, 0) ends here. The dialog closes, order 7 is reloaded,
                    // a success toast shows and both refresh events are posted, all without any
                    // SDK call.
                    getDetail(id);
                    mView.showToastMsg("支付成功");
                    RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                    RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
                } else {
                    // An empty order string leaves nothing to hand the SDK, so the user only gets
                    // a failure toast and the order is not reloaded.
                    if (EmptyUtils.isNotEmpty(payStr))
                        alipay(payStr, id);
                    else
                        mView.showToastMsg("支付订单生成失败");
                }
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }
        });
        PayMethods.getInstance().orderPay(subscriber, id, type);
        rxManager.add(subscriber);
    }

    /**
     * Follows the same shape as AliPayFunc, except that no type is sent. The server returns a
     * WechatPayBean of signed fields instead of a string.
     */
    private void WechatPayFunc(final int id) {
        mView.showProgressingDialog();
        CommonSubscriber<WechatPayBean> subscriber = new CommonSubscriber<>(new SubscriberListener<WechatPayBean>() {
            @Override
            public void onNext(WechatPayBean payBean) {
                mView.dismissProgressDialog();
                if (EmptyUtils.isNotEmpty(payBean))
                    wxpay(payBean, id);
                else
                    mView.showToastMsg("支付订单生成失败");
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }
        });
        PayMethods.getInstance().orderPayWechat(subscriber, id);
        rxManager.add(subscriber);
    }

    /**
     * Copies the server-signed fields into the SDK request object. The app id comes from the same
     * local that obtained the WXPay instance, so the two always match. The package value is the
     * fixed string Sign=WXPay.
     */
    private void wxpay(WechatPayBean bean, final int id) {
        String wxAppId = "YOUR_WECHAT_APP_ID";
        // context must be an Activity here. Anything else fails the cast with a ClassCastException
        // before any payment starts.
        WXPay wxPay = WXPay.getInstance((Activity) context, wxAppId);
        WXPayInfoImpli WXPayInfoImpli = new WXPayInfoImpli();
        WXPayInfoImpli.setTimestamp(bean.getTimestamp());
        WXPayInfoImpli.setSign(bean.getSign());
        WXPayInfoImpli.setPrepayId(bean.getPrepayId());
        WXPayInfoImpli.setPartnerid(bean.getPartnerId());
        WXPayInfoImpli.setAppid(wxAppId);
        WXPayInfoImpli.setNonceStr(bean.getNonceStr());
        WXPayInfoImpli.setPackageValue("Sign=WXPay");
        Log.i("===weixin===", "\nTimestamp:" + bean.getTimestamp()
                + "\nSign:" + bean.getSign()
                + "\nPrepayId:" + bean.getPrepayId()
                + "\nPartnerid:" + bean.getPartnerId()
                + "\nAPPID:" + wxAppId
                + "\nNonceStr:" + bean.getNonceStr());
        // On success this mirrors the type-0 path of AliPayFunc without its toast: it reloads the
        // order and posts both events. Failure and cancel only show a toast and leave the order
        // unreloaded.
        EasyPay.pay(wxPay, (Activity) context, WXPayInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                getDetail(id);
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
            }

            @Override
            public void failed() {
                mView.showToastMsg("支付失败");
            }

            @Override
            public void cancel() {
                mView.showToastMsg("支付取消");
            }
        });
    }

    /**
     * The server's order string is passed to the SDK unchanged as its order info.
     */
    private void alipay(String aliStr, final int id) {
        AliPay aliPay = new AliPay();
        AlipayInfoImpli aInfoImpli = new AlipayInfoImpli();
        aInfoImpli.setOrderInfo(aliStr);
        Log.i("===alipayBEAN===", aliStr);
        // As in wxpay, context must be an Activity, and the callbacks behave the same way.
        EasyPay.pay(aliPay, (Activity) context, aInfoImpli, new IPayCallback() {
            @Override
            public void success() {
                getDetail(id);
                RxBus.getDefault().post(new RxKeyEvent("UPDATE_INTEGRATE", true));
                RxBus.getDefault().post(new RxKeyEvent("ORDER_COUNT_CHANGE", true));
            }

            @Override
            public void failed() {
                mView.showToastMsg("支付失败");
            }

            @Override
            public void cancel() {
                mView.showToastMsg("支付取消");
            }
        });
    }
}
