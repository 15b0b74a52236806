/*
 * Wraps the shopping cart requests for medications under the "shopCart/" segment, using
 * CartService. Insert, select and delete each build a body, call the matching service method, and
 * pass the Observable to the inherited toSubscribe. The caller's Subscriber receives the String or
 * cart list result.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.CartIdParams;
import com.common.retrofit.entity.params.MedicationIdParams;
import com.common.retrofit.entity.result.CartAllBean;
import com.common.retrofit.service.CartService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CartMethods extends BaseMethods {
    private static CartMethods m_ins = null;

    public static CartMethods getInstance() {
        if (m_ins == null) {
            synchronized (CartMethods.class) {
                if (m_ins == null) {
                    m_ins = new CartMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "shopCart/";
    }

    private CartService initService() {
        return getRetrofit().create(CartService.class);
    }

    /**
     * 加入购物车
     *
     * @param subscriber
     * @param shopId
     * @param medicalId
     */
    public void insertShopCart(Subscriber<String> subscriber, int shopId, int medicalId) {
        // Both ids go into one MedicationIdParams, so shop 3 and medication 7 are sent together as
        // the single item to add.
        Observable observable = initService().insertShopCart(new MedicationIdParams(shopId, medicalId));
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询用户购物城
     *
     * @param subscriber
     */
    public void selectShopCart(Subscriber<List<CartAllBean>> subscriber) {
        // The service method takes no arguments here, so no body is built on this side.
        Observable observable = initService().selectShopCart();
        toSubscribe(observable, subscriber);
    }

    /**
     * 对购物城进行详细删除
     *
     * @param subscriber
     * @param shopcartIds
     */
    public void deleteShopDetail(Subscriber<String> subscriber, String shopcartIds) {
        // The id string is passed through unchanged in CartIdParams; this method neither splits
        // nor checks it.
        Observable observable = initService().deleteShopDetail(new CartIdParams(shopcartIds));
        toSubscribe(observable, subscriber);
    }
}
