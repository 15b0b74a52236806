/*
 * Wraps the medication requests under the "drug/" segment through LocationService. The methods
 * look up a medication at a shop, page through its evaluations, post an evaluation, and list its
 * images. Some send their params bare and one wraps them in a BaseParams envelope, so the body
 * shape differs by endpoint. Each passes its Observable to the inherited toSubscribe.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CommentIdParams;
import com.common.retrofit.entity.params.MedicationDetailIdParams;
import com.common.retrofit.entity.params.MedicationIdParams;
import com.common.retrofit.entity.result.EvaluatBean;
import com.common.retrofit.entity.result.MedicalImageBean;
import com.common.retrofit.entity.result.MedicationBean;
import com.common.retrofit.service.LocationService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DrugMethods extends BaseMethods {
    private static DrugMethods m_ins = null;

    public static DrugMethods getInstance() {
        if (m_ins == null) {
            synchronized (DrugMethods.class) {
                if (m_ins == null) {
                    m_ins = new DrugMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "drug/";
    }

    private LocationService initService() {
        return getRetrofit().create(LocationService.class);
    }

    /**
     * 通过条形码和门店ID获取药的信息
     *
     * @param shopid
     * @param medicationid
     * @param code
     */
    public void getDrugDetailByshopId(Subscriber<MedicationBean> subscriber, int shopid, int medicationid, String code) {
        // All three values go straight into MedicationDetailIdParams, with no BaseParams envelope.
        Observable observable = initService().getDrugDetailByshopId(new MedicationDetailIdParams(shopid, medicationid, code));
        toSubscribe(observable, subscriber);
    }

    /**
     * Fetches a page of evaluations for one medication at one shop.
     */
    public void getEevaluation(Subscriber<EvaluatBean> subscriber, int shopid, int medicalId, int pageNo) {
        // Unlike getDrugImgById, the ids sit inside a BaseParams envelope with the page as a
        // string, so page 2 goes out as "2".
        Observable observable = initService().getEevaluation(new BaseParams<MedicationIdParams>(new MedicationIdParams(shopid, medicalId), "" + pageNo));
        toSubscribe(observable, subscriber);
    }

    public void insertEevaluation(Subscriber<String> subscriber, CommentIdParams params) {
        // The caller's CommentIdParams is sent as given, unwrapped.
        Observable observable = initService().insertEevaluation(params);
        toSubscribe(observable, subscriber);
    }

    public void getDrugImgById(Subscriber<List<MedicalImageBean>> subscriber, int shopid, int medicalId) {
        // These are the same shop and medication ids as getEevaluation, but sent bare, with no
        // envelope and no page.
        Observable observable = initService().getDrugImgById(new MedicationIdParams(shopid, medicalId));
        toSubscribe(observable, subscriber);
    }
}
