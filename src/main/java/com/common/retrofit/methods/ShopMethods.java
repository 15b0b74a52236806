/*
 * Issues shop requests for detail, medicine categories, pharmacist list and recommendations
 * through a LocationService proxy. Each request takes a shop id and reports through a Subscriber.
 * Each method builds a params object, sends the request via toSubscribe and returns void, and
 * callers share the one instance from getInstance.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ShopIdParams;
import com.common.retrofit.entity.params.StoreDetailParams;
import com.common.retrofit.entity.result.MedicationTypeBean;
import com.common.retrofit.entity.result.RecommendBean;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.entity.result.TeacherBean;
import com.common.retrofit.service.LocationService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ShopMethods extends BaseMethods {
    private static ShopMethods m_ins = null;

    public static ShopMethods getInstance() {
        if (m_ins == null) {
            synchronized (ShopMethods.class) {
                if (m_ins == null) {
                    m_ins = new ShopMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "shop/";
    }

    /**
     * A service proxy is created from getRetrofit on each request rather than kept in a field.
     */
    private LocationService initService() {
        return getRetrofit().create(LocationService.class);
    }


    /**
     * 获取商家信息通过id
     *
     * @param subscriber
     */
    public void getShopDetailById(Subscriber<StoreBean> subscriber, int shopId) {
        // Longitude and latitude are read from DataCenter when this method runs, so the request
        // carries whatever position is stored there at that moment.
        StoreDetailParams params = new StoreDetailParams(shopId, DataCenter.getInstance().getLongitude(), DataCenter.getInstance().getLatitude());
        Observable observable = initService().getShopDetailById(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取商家下的药品分类
     *
     * @param subscriber
     */
    public void getMedicineCategory(Subscriber<List<MedicationTypeBean>> subscriber, int shopId) {
        Observable observable = initService().getMedicineCategory(new ShopIdParams(shopId));
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取商家下的药师列表
     *
     * @param subscriber
     */
    public void getDruggistList(Subscriber<List<TeacherBean>> subscriber, int shopId, int pageNo) {
        // The page number is sent as a string, so pageNo 2 becomes "2", wrapped together with the
        // shop id in one BaseParams.
        Observable observable = initService().getDruggistList(new BaseParams<ShopIdParams>(new ShopIdParams(shopId), "" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取商家下的推荐列表
     *
     * @param subscriber
     */
    public void getShoperPush(Subscriber<List<RecommendBean>> subscriber, int shopId) {
        // Unlike the paged druggist list, this sends the bare ShopIdParams without a page.
        Observable observable = initService().getShoperPush(new ShopIdParams(shopId));
        toSubscribe(observable, subscriber);
    }
}
