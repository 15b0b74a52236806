/*
 * Reads and writes clothing comments under the "cloEvaluation/" segment through ClothService. Root
 * comments for a garment come from selectCloEvaluation. The replies under them come page by page
 * from selectProCloEvaluation. New comments go through insertCloEvaluation and replies through
 * insertProCloEvaluation. Each method wraps its values in a BaseParams envelope and hands the
 * Observable to the inherited toSubscribe.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CloCommentParams;
import com.common.retrofit.entity.params.CloProCommentParams;
import com.common.retrofit.entity.params.ClothIdParams;
import com.common.retrofit.entity.result.ClothCommentBean;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.service.ClothService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CloEvaluationMethods extends BaseMethods {
    private static CloEvaluationMethods m_ins = null;

    public static CloEvaluationMethods getInstance() {
        if (m_ins == null) {
            synchronized (CloEvaluationMethods.class) {
                if (m_ins == null) {
                    m_ins = new CloEvaluationMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "cloEvaluation/";
    }

    private ClothService initService() {
        return getRetrofit().create(ClothService.class);
    }

    /***
     * 查询所有根节点衣服评论
     * @param subscriber
     */
    public void selectCloEvaluation(Subscriber<ClothCommentBean> subscriber, String clothesId) {
        // Only the clothes id is sent, with no page, so this request carries no paging value.
        Observable observable = initService().selectCloEvaluation(new BaseParams<ClothIdParams>(new ClothIdParams(clothesId)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 查询父节点下的子节点评论
     * @param subscriber
     * @param page
     */
    public void selectProCloEvaluation(Subscriber<List<ClothReplayBean>> subscriber, String clothesId, int page) {
        // Unlike the root query, this body also carries a page beside the clothes id, so page 1 is
        // sent as "1".
        Observable observable = initService().selectProCloEvaluation(new BaseParams<ClothIdParams>(new ClothIdParams(clothesId), page + ""));
        toSubscribe(observable, subscriber);
    }

    /**
     * 添加评论
     * @param subscriber
     * @param params
     */
    public void insertCloEvaluation(Subscriber<String> subscriber, CloCommentParams params) {
        // The caller's CloCommentParams is wrapped as given.
        Observable observable = initService().insertCloEvaluation(new BaseParams<CloCommentParams>(params));
        toSubscribe(observable, subscriber);
    }

    /**
     * 添加回复
     * @param subscriber
     * @param clothesId
     * @param evaluationId
     * @param replyId
     * @param content
     */
    public void insertProCloEvaluation(Subscriber<String> subscriber, int clothesId, int evaluationId, String replyId, String content) {
        // The four values are packed in constructor order: clothesId, evaluationId, replyId,
        // content. Here clothesId is an int, while the two query methods take it as a String.
        Observable observable = initService().insertProCloEvaluation(new BaseParams<CloProCommentParams>(new CloProCommentParams(clothesId, evaluationId, replyId, content)));
        toSubscribe(observable, subscriber);
    }


}
