/*
 * Fetches news lists and details through a QuestionService proxy under news/. The list calls send
 * the page as text inside BaseParams, and the detail call sends only an id. Every Observable is
 * handed with the caller's subscriber to the inherited toSubscribe. The instance is created lazily
 * and shared.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ClassifyIdParams;
import com.common.retrofit.entity.params.NewsIdParams;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.service.QuestionService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 新闻 News Methods
 */
public class NewsMethods extends BaseMethods {
    private static NewsMethods m_ins = null;

    public static NewsMethods getInstance(){
        if (m_ins == null){
            synchronized (NewsMethods.class){
                if (m_ins == null){
                    // Re-checked under the lock so that only one instance is constructed.
                    m_ins = new NewsMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "news/";
    }

    private QuestionService initService(){
        return getRetrofit().create(QuestionService.class);
    }

    /**
     * 按分类查询资讯列表
     * @param subscriber
     * @param classifyId
     * @param pageNo
     */
    public void findByClassifyId(Subscriber<List<InformationBean>> subscriber, int classifyId, int pageNo){
        // The category id and the page travel in one BaseParams, and page 3 becomes the string
        // "3".
        Observable observable = initService().findByClassifyId(new BaseParams<ClassifyIdParams>(new ClassifyIdParams(classifyId, "0"),"" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 轮播图
     * @param subscriber
     * @param pageNo
     */
    public void findUnite(Subscriber<List<InformationBean>> subscriber,int pageNo){
        // findUnite carries only the page, with no category, and returns the same InformationBean
        // list type from a different endpoint.
        Observable observable = initService().findUnite(new BaseParams<>("" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 新闻详情
     * @param subscriber
     * @param newsId
     */
    public void findByNewsId(Subscriber<InformationBean> subscriber,int newsId){
        // The detail call has no page, and the subscriber receives a single InformationBean rather
        // than a list.
        Observable observable = initService().findByNewsId(new BaseParams<NewsIdParams>(new NewsIdParams(newsId, "0")));
        toSubscribe(observable, subscriber);
    }

}
