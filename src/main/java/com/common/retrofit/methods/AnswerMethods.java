package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.AnswerParams;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.service.UserService;

import rx.Observable;
import rx.Subscriber;

/**
 * Sends a new answer to a question through UserService under the "answer/" segment. The save
 * method wraps the caller's AnswerParams and hands the resulting Observable to the inherited
 * toSubscribe, so the outcome arrives only at the given Subscriber.
 */
public class AnswerMethods extends BaseMethods {
    private static AnswerMethods m_ins = null;

    public static AnswerMethods getInstance() {
        if (m_ins == null) {
            synchronized (AnswerMethods.class) {
                if (m_ins == null) {
                    m_ins = new AnswerMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "answer/";
    }

    private UserService initService() {
        return getRetrofit().create(UserService.class);
    }

    /**
     * 添加问题的回答
     *
     * @param subscriber
     * @param params
     */
    public void save(Subscriber<String> subscriber, AnswerParams params) {
        // AnswerParams becomes the payload of a BaseParams envelope, and no page value is added.
        Observable observable = initService().saveAnswer(new BaseParams<AnswerParams>(params));
        toSubscribe(observable, subscriber);
    }
}
