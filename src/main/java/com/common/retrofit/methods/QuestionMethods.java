/*
 * Covers question listing, detail, posting, deletion and search under questions/ through a
 * QuestionService proxy. Every method wraps its arguments in a small params class inside
 * BaseParams, adding the page as a string for the list and search calls. It then hands the
 * Observable and the caller's subscriber to the inherited toSubscribe. The instance is created
 * lazily and shared.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CreateQuestionParams;
import com.common.retrofit.entity.params.QuestionIdParams;
import com.common.retrofit.entity.params.SearchKeyParams;
import com.common.retrofit.entity.params.TypeParams;
import com.common.retrofit.entity.result.AnswerBean;
import com.common.retrofit.entity.result.QuestionCommentBean;
import com.common.retrofit.entity.result.QuestionDetailBean;
import com.common.retrofit.service.QuestionService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 问答 Question Methods
 */
public class QuestionMethods extends BaseMethods {
    /**
     * Null until first requested through getInstance.
     */
    private static QuestionMethods m_ins = null;

    public static QuestionMethods getInstance(){
        if (m_ins == null){
            synchronized (QuestionMethods.class){
                if (m_ins == null){
                    // The null check is repeated under the lock so that a thread which waited
                    // reuses the existing instance.
                    m_ins = new QuestionMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "questions/";
    }

    private QuestionService initService(){
        return getRetrofit().create(QuestionService.class);
    }

    /**
     * 查询所有问题
     * @param subscriber
     * @param type 问题类型
     * @param pageNo 页码
     */
    public void askList(Subscriber<List<AnswerBean>> subscriber, int type, int pageNo){
        // type and pageNo both become strings, so type 2 and page 1 send TypeParams("2") with the
        // page "1".
        Observable observable = initService().askList(new BaseParams<TypeParams>(new TypeParams("" + type), "" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 用户所有问答
     * @param subscriber
     * @param pageNo
     */
    public void myAskList(Subscriber<List<AnswerBean>> subscriber,int pageNo ){
        // The type is fixed at "0" and the endpoint is myAskList, so askList called with type 0
        // builds the same body but calls a different endpoint.
        Observable observable = initService().myAskList(new BaseParams<TypeParams>(new TypeParams("0"), "" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 问题回答列表
     * @param subscriber
     * @param questionId
     * @param pageNo
     */
    public void askCommentAndAnswer(Subscriber<List<QuestionCommentBean>> subscriber,int questionId, int pageNo){
        // Answers are paged: the question id and the fixed "0" go in QuestionIdParams, while the
        // page travels separately in BaseParams.
        Observable observable = initService().askCommentAndAnswer(new BaseParams<QuestionIdParams>(new QuestionIdParams(questionId, "0"), "" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /**
     * 问题的详情
     * @param subscriber
     * @param questionId
     */
    public void askDetail(Subscriber<QuestionDetailBean> subscriber, int questionId){
        // Uses the same params as askCommentAndAnswer minus the page, and the subscriber receives
        // one QuestionDetailBean.
        Observable observable = initService().askDetail(new BaseParams<QuestionIdParams>(new QuestionIdParams(questionId, "0")));
        toSubscribe(observable, subscriber);
    }

    /**
     * 发布问题
     * @param subscriber
     * @param param
     */
    public void ask(Subscriber<String> subscriber, CreateQuestionParams param){
        // The caller builds CreateQuestionParams, and this method only wraps it in BaseParams.
        Observable observable = initService().ask(new BaseParams<CreateQuestionParams>(param));
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除问题
     * @param subscriber
     * @param questionId
     */
    public void deleteById(Subscriber<String> subscriber, int questionId){
        // Unlike askDetail, the id goes through the one-argument QuestionIdParams constructor, so
        // no second value is supplied.
        Observable observable = initService().deleteById(new BaseParams<QuestionIdParams>(new QuestionIdParams(questionId)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 搜索问答
     * @param subscriber
     * @param searchKey
     * @param pageNo
     */
    public void searchAsk(Subscriber<List<AnswerBean>> subscriber, String searchKey, int pageNo){
        // The search key is sent as given, with no trimming or empty check here, and page 1 is
        // sent as "1".
        Observable observable = initService().searchAsk(new BaseParams<SearchKeyParams>(new SearchKeyParams(searchKey),"" + pageNo));
        toSubscribe(observable, subscriber);
    }

}
