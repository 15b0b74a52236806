/*
 * Wraps the hot-city requests under the "hostCity/" segment through LocationService. One method
 * lists cities for a type and the other searches by keyword. Each passes its Observable to the
 * inherited toSubscribe, and the given Subscriber receives the result.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.CitySearchParams;
import com.common.retrofit.entity.params.TypeParams;
import com.common.retrofit.entity.result.CityHotBean;
import com.common.retrofit.service.LocationService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CityMethods extends BaseMethods {
    private static CityMethods m_ins = null;

    public static CityMethods getInstance() {
        if (m_ins == null) {
            synchronized (CityMethods.class) {
                if (m_ins == null) {
                    m_ins = new CityMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "hostCity/";
    }

    private LocationService initService() {
        return getRetrofit().create(LocationService.class);
    }

    public void defaultHostCity(Subscriber<List<CityHotBean>> subscriber, int type) {
        // The int type is sent as a string, so type 1 goes out as "1".
        Observable observable = initService().defaultHostCity(new TypeParams(type +""));
        toSubscribe(observable, subscriber);
    }

    public void searchHostCity(Subscriber<String> subscriber, String keyword) {
        // Only the keyword varies between calls; this method fixes the second CitySearchParams
        // value.
        Observable observable = initService().searchHostCity(new CitySearchParams(keyword, ""));
        toSubscribe(observable, subscriber);
    }


}
