/*
 * Wraps the favourites requests under the "collection/" segment through UserService. Adding and
 * removing a favourite each send a shop id, and the list method sends only a page. Every method
 * passes its Observable to the inherited toSubscribe, and the given Subscriber receives the
 * result.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ShopIdParams;
import com.common.retrofit.entity.result.CollectionBean;
import com.common.retrofit.service.UserService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CollectionMethods extends BaseMethods {
    private static CollectionMethods m_ins = null;

    public static CollectionMethods getInstance() {
        if (m_ins == null) {
            synchronized (CollectionMethods.class) {
                if (m_ins == null) {
                    m_ins = new CollectionMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "collection/";
    }

    /**
     * A fresh UserService proxy is created from getRetrofit on each request.
     */
    private UserService initService() {
        return getRetrofit().create(UserService.class);
    }


    /**
     * 添加收藏
     *
     * @param shopid
     */
    public void insertCollection(Subscriber<String> subscriber, int shopid) {
        // Insert and delete send the same bare ShopIdParams body, with no BaseParams envelope;
        // only the service method tells them apart.
        Observable observable = initService().insertCollection(new ShopIdParams(shopid));
        toSubscribe(observable, subscriber);
    }


    /**
     * 取消收藏
     *
     * @param shopid
     */
    public void deleteCollection(Subscriber<String> subscriber, int shopid) {
        Observable observable = initService().deleteCollection(new ShopIdParams(shopid));
        toSubscribe(observable, subscriber);
    }

    /**
     * 收藏列表
     *
     * @param subscriber
     * @param pageNo
     */
    public void getCollection(Subscriber<List<CollectionBean>> subscriber, int pageNo) {
        // Only the page is sent, so the server decides which user's favourites to list.
        Observable observable = initService().getCollection(new BaseParams<>("" + pageNo));
        toSubscribe(observable, subscriber);
    }
}
