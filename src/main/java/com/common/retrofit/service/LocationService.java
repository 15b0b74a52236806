package com.common.retrofit.service;

import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CitySearchParams;
import com.common.retrofit.entity.params.CommentIdParams;
import com.common.retrofit.entity.params.MedicationDetailIdParams;
import com.common.retrofit.entity.params.MedicationIdParams;
import com.common.retrofit.entity.params.MedicationSearchParams;
import com.common.retrofit.entity.params.NearStoreListParams;
import com.common.retrofit.entity.params.SearchNameParams;
import com.common.retrofit.entity.params.ShopIdParams;
import com.common.retrofit.entity.params.StoreDetailParams;
import com.common.retrofit.entity.params.StoreListParams;
import com.common.retrofit.entity.params.TypeParams;
import com.common.retrofit.entity.result.CityHotBean;
import com.common.retrofit.entity.result.EvaluatBean;
import com.common.retrofit.entity.result.MedicalImageBean;
import com.common.retrofit.entity.result.MedicationBean;
import com.common.retrofit.entity.result.MedicationTypeBean;
import com.common.retrofit.entity.result.QuestionSearchResult;
import com.common.retrofit.entity.result.RecommendBean;
import com.common.retrofit.entity.result.StoreBean;
import com.common.retrofit.entity.result.TeacherBean;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 首页定位相关路由
 */

public interface LocationService {

    /**
     * 获取医馆推荐
     */
    @POST("getShoperPush")
    Observable<HttpRespBean<List<RecommendBean>>> getShoperPush(@Body ShopIdParams params);

    /**
     * 根据Id获取医馆内店铺
     */
    @POST("getShopPharmacy")
    Observable<HttpRespBean<ArrayList<StoreBean>>> getShopPharmacy(@Body StoreListParams params);


    /**
     * 根据Id获取医馆内店店铺详情
     */
    @POST("getShopDetailById")
    Observable<HttpRespBean<StoreBean>> getShopDetailById(@Body StoreDetailParams params);


    /**
     * 获取国医专家
     */
    @POST("getDruggistList")
    Observable<HttpRespBean<List<TeacherBean>>> getDruggistList(@Body BaseParams<ShopIdParams> params);

    /**
     * 获取附近
     */
    @POST("getNearPharmacy")
    Observable<HttpRespBean<ArrayList<StoreBean>>> getNearPharmacy(@Body NearStoreListParams params);


    /**
     * 首页搜索获取类型
     */
    @POST("getSearchType")
    Observable<HttpRespBean<String>> getSearchType(@Body SearchNameParams params);


    /**
     * 获取默认城市
     */
    @POST("defaultHostCity")
    Observable<HttpRespBean<ArrayList<CityHotBean>>> defaultHostCity(@Body TypeParams params);


    /**
     * 模糊搜索城市
     */
    @POST("searchHostCity")
    Observable<HttpRespBean<String>> searchHostCity(@Body CitySearchParams params);


    //----------------------------------------------------------【药品】---------------------------

    /**
     * 获取药品分类
     */
    @POST("getMedicineCategory")
    Observable<HttpRespBean<List<MedicationTypeBean>>> getMedicineCategory(@Body ShopIdParams params);

    /**
     * 根据商铺Id和药品别名获取药品
     */
    @POST("searchDrugByKeyword")
    Observable<HttpRespBean<List<MedicationBean>>> searchDrugByKeyword(@Body MedicationSearchParams params);

    /**
     * 根据医生或商户ID查询药品详情
     */
    @POST("getDrugDetailByshopId")
    Observable<HttpRespBean<MedicationBean>> getDrugDetailByshopId(@Body MedicationDetailIdParams params);

    /**
     * 查询药品评价
     */
    @POST("getEevaluation")
    Observable<HttpRespBean<EvaluatBean>> getEevaluation(@Body BaseParams<MedicationIdParams> params);

    /**
     * 添加药品评价
     */
    @POST("insertEevaluation")
    Observable<HttpRespBean<String>> insertEevaluation(@Body CommentIdParams params);


    /**
     * 获取药品图片
     * @param params
     */
    @POST("getDrugImgById")
    Observable<HttpRespBean<List<MedicalImageBean>>> getDrugImgById(@Body MedicationIdParams params);


    /**
     * 查询资讯
     * @param params
     * @return
     */
    @POST("find")
    Observable<HttpRespBean<ArrayList<QuestionSearchResult>>> find(@Body BaseParams params);

}
