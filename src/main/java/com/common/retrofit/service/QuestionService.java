package com.common.retrofit.service;

import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ClassifyIdParams;
import com.common.retrofit.entity.params.ClassifyTypeParams;
import com.common.retrofit.entity.params.CreateQuestionParams;
import com.common.retrofit.entity.params.ExamResultParams;
import com.common.retrofit.entity.params.ExamTypeIdParams;
import com.common.retrofit.entity.params.NewsIdParams;
import com.common.retrofit.entity.params.QuestionIdParams;
import com.common.retrofit.entity.params.SearchKeyParams;
import com.common.retrofit.entity.params.TypeParams;
import com.common.retrofit.entity.result.AnswerBean;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.entity.result.ExamLibBean;
import com.common.retrofit.entity.result.ExamResultBean;
import com.common.retrofit.entity.result.ExamStaticsBean;
import com.common.retrofit.entity.result.ExamTotalResultBean;
import com.common.retrofit.entity.result.HospitalBean;
import com.common.retrofit.entity.result.InformationBean;
import com.common.retrofit.entity.result.QuestionCommentBean;
import com.common.retrofit.entity.result.QuestionDetailBean;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Question, news and exam endpoints. Every method except resultCount wraps its payload in
 * BaseParams. resultCount posts ExamResultParams as the bare body, so its request JSON differs in
 * shape from the rest of this interface. Paths are relative and resolve against the base URL of
 * the Retrofit instance that creates this interface. Generic paths such as "list", "recommend",
 * "ask" and "deleteById" therefore only name the intended server endpoints under that base. The
 * three exam calls, findTestLib, resultScore and rightResult, share ExamTypeIdParams, so one
 * exam-type id drives the question bank, the score and the answer analysis. askList
 * and myAskList share TypeParams. findByType, findDeepById and
 * findByClassifyId return the same ClassifyBean or InformationBean lists, so one adapter can
 * render several of these responses. Result types are ArrayList in most methods but List in
 * rightResult and searchAsk. Callers that need ArrayList cannot take those two without copying.
 */
public interface QuestionService {

    /**
     * 查找Banner
     */
    @POST("findByType")
    Observable<HttpRespBean<ArrayList<ClassifyBean>>> findByType(@Body BaseParams<ClassifyTypeParams> params);

    /**
     * 根据分类id查找
     */
    @POST("findDeepById")
    Observable<HttpRespBean<ArrayList<ClassifyBean>>> findDeepById(@Body BaseParams<ClassifyIdParams> params);

    /**
     * 根据新闻分类id查找
     */
    @POST("findByClassifyId")
    Observable<HttpRespBean<ArrayList<InformationBean>>> findByClassifyId(@Body BaseParams<ClassifyIdParams> params);

    /**
     * 轮播信息
     */
    @POST("findUnite")
    Observable<HttpRespBean<ArrayList<InformationBean>>> findUnite(@Body BaseParams<String> params);

    /**
     * 获取资讯详情
     */
    @POST("findByNewsId")
    Observable<HttpRespBean<InformationBean>> findByNewsId(@Body BaseParams<NewsIdParams> params);

    /**
     * 获取问诊首页的资讯分类
     * @param params
     * @return
     */
    @POST("list")
    Observable<HttpRespBean<ArrayList<HospitalBean>>> list(@Body BaseParams<String> params);

    /**
     * 获取问诊首页的热门推荐
     * @param params
     * @return
     */
    @POST("recommend")
    Observable<HttpRespBean<ArrayList<HospitalBean>>> recommend(@Body BaseParams<String> params);


    /**
     * 提交问答
     * @param params
     * @return
     */
    @POST("ask")
    Observable<HttpRespBean<String>> ask(@Body BaseParams<CreateQuestionParams> params);

    /**
     * 查询问答
     * @param params
     * @return
     */
    @POST("askList")
    Observable<HttpRespBean<ArrayList<AnswerBean>>> askList(@Body BaseParams<TypeParams> params);

    /**
     * 查询问答详情
     * @param params
     * @return
     */
    @POST("askDetail")
    Observable<HttpRespBean<QuestionDetailBean>> askDetail(@Body BaseParams<QuestionIdParams> params);

    /**
     * 查询问答回复
     * @param params
     * @return
     */
    @POST("askCommentAndAnswer")
    Observable<HttpRespBean<ArrayList<QuestionCommentBean>>> askCommentAndAnswer(@Body BaseParams<QuestionIdParams> params);

    /**
     * 删除问答
     * @param params
     * @return
     */
    @POST("deleteById")
    Observable<HttpRespBean<String>> deleteById(@Body BaseParams<QuestionIdParams> params);


    /**
     * 查找考试题库
     * @param params
     * @return
     */
    @POST("findTestLib")
    Observable<HttpRespBean<ArrayList<ExamLibBean>>> findTestLib(@Body BaseParams<ExamTypeIdParams> params);

    /**
     * 计算成绩
     * @param params
     * @return
     */
    @POST("resultScore")
    Observable<HttpRespBean<ExamResultBean>> resultScore(@Body BaseParams<ExamTypeIdParams> params);

    /**
     * 查找答案分析
     * @param params
     * @return
     */
    @POST("rightResult")
    Observable<HttpRespBean<List<ExamStaticsBean>>> rightResult(@Body BaseParams<ExamTypeIdParams> params);

    /**
     * 获取我的提问
     * @param params
     * @return
     */
    @POST("myAskList")
    Observable<HttpRespBean<ArrayList<AnswerBean>>> myAskList(@Body BaseParams<TypeParams> params);

    /**
     * 获取题库榜单
     * @param params
     * @return
     */
    @POST("resultCount")
    Observable<HttpRespBean<ArrayList<ExamTotalResultBean>>> resultCount(@Body ExamResultParams params);

    /**
     * 搜索问答
     * @param params
     * @return
     */
    @POST("searchAsk")
    Observable<HttpRespBean<List<AnswerBean>>> searchAsk(@Body BaseParams<SearchKeyParams> params);


}
