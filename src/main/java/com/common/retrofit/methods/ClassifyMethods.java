/*
 * Fetches question categories under the "classify/" segment through QuestionService. Both methods
 * wrap a small params object in a BaseParams envelope and hand the Observable to the inherited
 * toSubscribe. The given Subscriber then receives a list of ClassifyBean.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ClassifyIdParams;
import com.common.retrofit.entity.params.ClassifyTypeParams;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.service.QuestionService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ClassifyMethods extends BaseMethods {
    private static ClassifyMethods m_ins = null;

    public static ClassifyMethods getInstance() {
        if (m_ins == null) {
            synchronized (ClassifyMethods.class) {
                if (m_ins == null) {
                    m_ins = new ClassifyMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "classify/";
    }

    private QuestionService initService() {
        return getRetrofit().create(QuestionService.class);
    }


    /**
     * 查找问题类别
     *
     * @param subscriber
     * @param type
     * @param parentId
     */
    public void findByType(Subscriber<List<ClassifyBean>> subscriber, String type, int parentId) {
        // ClassifyTypeParams takes parentId first and type second, the reverse of this method's
        // argument order.
        Observable observable = initService().findByType(new BaseParams<ClassifyTypeParams>(new ClassifyTypeParams(parentId, type)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取问答分类
     *
     * @param subscriber
     * @param classifyId
     */
    public void findDeepById(Subscriber<List<ClassifyBean>> subscriber, int classifyId) {
        // Only the classify id is sent, held in ClassifyIdParams inside the envelope.
        Observable observable = initService().findDeepById(new BaseParams<ClassifyIdParams>(new ClassifyIdParams(classifyId)));
        toSubscribe(observable, subscriber);
    }
}
