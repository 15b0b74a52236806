/*
 * Wraps the clothing cart requests under the "cloShopCart/" segment through CartService. Adding,
 * listing and deleting each wrap their values in a BaseParams envelope and pass the Observable to
 * the inherited toSubscribe. The given Subscriber receives a String or a list of CloCartAllBean.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CloCartParams;
import com.common.retrofit.entity.result.CloCartAllBean;
import com.common.retrofit.service.CartService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CloShopCartMethods extends BaseMethods {
    private static CloShopCartMethods m_ins = null;

    public static CloShopCartMethods getInstance() {
        if (m_ins == null) {
            synchronized (CloShopCartMethods.class) {
                if (m_ins == null) {
                    m_ins = new CloShopCartMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "cloShopCart/";
    }

    private CartService initService() {
        return getRetrofit().create(CartService.class);
    }

    /***
     * 加入购物车
     * @param subscriber
     */
    public void insertCloShopCart(Subscriber<String> subscriber, CloCartParams params) {
        // The caller's CloCartParams is wrapped as given.
        Observable observable = initService().insertCloShopCart(new BaseParams<CloCartParams>(params));
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询用户购物城
     *
     * @param subscriber
     */
    public void selectCloShopCart(Subscriber<List<CloCartAllBean>> subscriber) {
        // A BaseParams built with no arguments is sent, so this side passes no user or cart id.
        Observable observable = initService().selectCloShopCart(new BaseParams());
        toSubscribe(observable, subscriber);
    }

    /**
     * 对购物城衣服进行详细删除
     *
     * @param subscriber
     * @param shopcartIds
     */
    public void deleteCloShopDetail(Subscriber<String> subscriber, String shopcartIds) {
        // The id string is wrapped in CloCartParams, the same params type used for inserting, here
        // built from ids only and passed unchanged.
        Observable observable = initService().deleteCloShopDetail(new BaseParams<CloCartParams>(new CloCartParams(shopcartIds)));
        toSubscribe(observable, subscriber);
    }

}
