/*
 * Requests the exam question libraries for one exam type through QuestionService and delivers the
 * list to a Subscriber. The single instance comes from getInstance and the path segment from
 * getHttpUrl.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ExamTypeIdParams;
import com.common.retrofit.entity.result.ExamLibBean;
import com.common.retrofit.service.QuestionService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TestLibMethods extends BaseMethods {
    private static TestLibMethods m_ins = null;

    public static TestLibMethods getInstance() {
        if (m_ins == null) {
            synchronized (TestLibMethods.class) {
                if (m_ins == null) {
                    m_ins = new TestLibMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "testLib/";
    }

    private QuestionService initService() {
        return getRetrofit().create(QuestionService.class);
    }


    public void findTestLib(Subscriber<List<ExamLibBean>> subscriber, int examtype) {
        // The exam type id is wrapped in BaseParams with no page number, unlike the paged list
        // calls that pass one as a second argument.
        Observable observable = initService().findTestLib(new BaseParams<>(new ExamTypeIdParams(examtype)));
        toSubscribe(observable, subscriber);
    }
}
