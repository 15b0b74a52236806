/*
 * Fetches hot-search entries as QuestionSearchResult items through the LocationService interface
 * under the hotSearch/ path. LocationMethods uses the same interface under location/. The shared
 * instance is made on first use.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.result.QuestionSearchResult;
import com.common.retrofit.service.LocationService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 热门搜索 Methods
 */
public class HotSearchMethods extends BaseMethods {
    private static HotSearchMethods m_ins = null;

    public static HotSearchMethods getInstance(){
        if (m_ins == null){
            synchronized (HotSearchMethods.class){
                if (m_ins == null){
                    // Re-checked under the lock so that only one instance is ever constructed.
                    m_ins = new HotSearchMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "hotSearch/";
    }

    private LocationService initService(){
        return getRetrofit().create(LocationService.class);
    }

    /**
     * 热门搜索
     * @param subscriber
     */
    public void find(Subscriber<List<QuestionSearchResult>> subscriber){
        // The empty BaseParams means the request carries nothing from the caller.
        Observable observable = initService().find(new BaseParams<>());
        toSubscribe(observable, subscriber);
    }

}
