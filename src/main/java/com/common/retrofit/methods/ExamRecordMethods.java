/*
 * Exposes three exam-record requests through one lazily created shared instance. Each public
 * method builds a request body, gets a QuestionService proxy from the inherited Retrofit instance,
 * and passes the resulting Observable with the caller's subscriber to the inherited toSubscribe,
 * so results arrive only through the subscriber. resultCount forwards caller-built params
 * unchanged, while the other two wrap a type id.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ExamResultParams;
import com.common.retrofit.entity.params.ExamTypeIdParams;
import com.common.retrofit.entity.result.ExamResultBean;
import com.common.retrofit.entity.result.ExamStaticsBean;
import com.common.retrofit.entity.result.ExamTotalResultBean;
import com.common.retrofit.service.QuestionService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 考试记录，成绩 Methods
 */
public class ExamRecordMethods extends BaseMethods {
    /**
     * Holds the single instance; stays null until the first getInstance call.
     */
    private static ExamRecordMethods m_ins = null;

    public static ExamRecordMethods getInstance(){
        if (m_ins == null){
            synchronized (ExamRecordMethods.class){
                // The null check is repeated under the class lock so that a thread which waited on
                // the lock reuses the instance the first thread created instead of making a second
                // one.
                if (m_ins == null){
                    m_ins = new ExamRecordMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "examRecord/";
    }

    /**
     * Each call asks getRetrofit() for a new QuestionService proxy; nothing is cached here.
     */
    private QuestionService initService(){
        return getRetrofit().create(QuestionService.class);
    }

    /**
     * 考试结果计数
     * @param subscriber
     * @param param
     */
    public void resultCount(Subscriber<List<ExamTotalResultBean>> subscriber, ExamResultParams param){
        Observable observable = initService().resultCount(param);
        toSubscribe(observable, subscriber);
    }

    /**
     * 当前记录结果，得分
     * @param subscriber
     * @param typeId
     */
    public void resultScore(Subscriber<ExamResultBean> subscriber, int typeId){
        // Builds the same request body as rightResult; the two differ only in the service endpoint
        // and the result type.
        Observable observable = initService().resultScore(new BaseParams<ExamTypeIdParams>(new ExamTypeIdParams(typeId, "0")));
        toSubscribe(observable, subscriber);
    }

    /**
     * 最多答对数量
     * @param subscriber
     * @param typeId
     */
    public void rightResult(Subscriber<List<ExamStaticsBean>> subscriber, int typeId){
        Observable observable = initService().rightResult(new BaseParams<ExamTypeIdParams>(new ExamTypeIdParams(typeId, "0")));
        toSubscribe(observable, subscriber);
    }
}
