/*
 * Groups pharmacy and drug lookups under location/. Each lookup is sent through a LocationService
 * proxy and delivered to the caller's subscriber by the inherited toSubscribe. Two methods build
 * their params from simple arguments (a name and page, or a name alone), while getNearPharmacy and
 * searchDrugByKeyword forward params the caller built. The instance is created lazily and shared.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.MedicationSearchParams;
import com.common.retrofit.entity.params.NearStoreListParams;
import com.common.retrofit.entity.params.SearchNameParams;
import com.common.retrofit.entity.params.StoreListParams;
import com.common.retrofit.entity.result.MedicationBean;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.service.LocationService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 省市区地址 location Methods
 */
public class LocationMethods extends BaseMethods {
    private static LocationMethods m_ins = null;

    public static LocationMethods getInstance(){
        if (m_ins == null){
            synchronized (LocationMethods.class){
                if (m_ins == null){
                    // The null check is repeated inside the lock so that threads racing at first
                    // use end up with one instance.
                    m_ins = new LocationMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "location/";
    }

    private LocationService initService(){
        return getRetrofit().create(LocationService.class);
    }

    /**
     * 关键字查找药店
     * @param subscriber
     */
    public void getShopPharmacy(Subscriber<List<StoreBean>> subscriber, String name, int page){
        // The keyword and page both go into StoreListParams, and page stays an int rather than
        // being turned into a String as the BaseParams callers do.
        Observable observable = initService().getShopPharmacy(new StoreListParams(name, page));
        toSubscribe(observable, subscriber);
    }

    /**
     * 附近药店
     * @param param
     */
    public void getNearPharmacy(Subscriber<List<StoreBean>> subscriber,NearStoreListParams param){
        // param is passed through as is, so whatever fields the request needs must already be set
        // by the caller.
        Observable observable = initService().getNearPharmacy(param);
        toSubscribe(observable, subscriber);
    }

    /**
     * 搜索药品
     * @param param
     */
    public void searchDrugByKeyword(Subscriber<List<MedicationBean>> subscriber,MedicationSearchParams param){
        Observable observable = initService().searchDrugByKeyword(param);
        toSubscribe(observable, subscriber);
    }

    /**
     * 根据药品名称获取类型（处方或卖药）
     * @param subscriber
     * @param name
     */
    public void getSearchType(Subscriber<String> subscriber, String name){
        // Only the drug name is sent, and the reply arrives as a single String.
        Observable observable = initService().getSearchType(new SearchNameParams(name));
        toSubscribe(observable, subscriber);
    }

}
