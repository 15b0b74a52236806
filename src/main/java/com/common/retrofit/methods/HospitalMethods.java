/*
 * Requests hospital lists from a lazily created shared instance: recommend sends an empty
 * BaseParams and list sends only the page number. Both use a QuestionService proxy rather than a
 * hospital-specific one, and leave delivery of results to the inherited toSubscribe and the
 * caller's subscriber.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.result.HospitalBean;
import com.common.retrofit.service.QuestionService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 医院 hospital Methods
 */
public class HospitalMethods extends BaseMethods {
    private static HospitalMethods m_ins = null;

    public static HospitalMethods getInstance(){
        if (m_ins == null){
            synchronized (HospitalMethods.class){
                if (m_ins == null){
                    // Only the first thread through the lock constructs the instance; later
                    // threads find it non-null.
                    m_ins = new HospitalMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "hospital/";
    }

    /**
     * A new proxy is created for every request.
     */
    private QuestionService initService(){
        return getRetrofit().create(QuestionService.class);
    }

    /**
     * 特色医院
     * @param subscriber
     */
    public void recommend(Subscriber<List<HospitalBean>> subscriber){
        // new BaseParams<>() carries no payload and no page, so this call takes no input from the
        // caller.
        Observable observable = initService().recommend(new BaseParams<>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 附近医院
     * @param subscriber
     * @param pageNo
     */
    public void list(Subscriber<List<HospitalBean>> subscriber, int pageNo){
        // Sends only the page number, as a String; no location is passed from this side.
        Observable observable = initService().list(new BaseParams<>("" + pageNo));
        toSubscribe(observable, subscriber);
    }
}
