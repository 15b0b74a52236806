package com.common.retrofit.service;

import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CloCommentParams;
import com.common.retrofit.entity.params.CloProCommentParams;
import com.common.retrofit.entity.params.ClothIdParams;
import com.common.retrofit.entity.params.ClothSearchParams;
import com.common.retrofit.entity.params.OrderIdParams;
import com.common.retrofit.entity.result.BrandBean;
import com.common.retrofit.entity.result.ClothBean;
import com.common.retrofit.entity.result.ClothClassifyBean;
import com.common.retrofit.entity.result.ClothCommentBean;
import com.common.retrofit.entity.result.ClothDetailBean;
import com.common.retrofit.entity.result.ClothReplayBean;
import com.common.retrofit.entity.result.HostClothBean;
import com.common.retrofit.entity.result.WechatPayBean;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 服装相关接口
 */

public interface ClothService {

    /**
     * 热门服装
     */
    @POST("selectHostClothing")
    Observable<HttpRespBean<List<HostClothBean>>> selectHostClothing(@Body BaseParams<String> params);

    /**
     * 根据Id获取服装详情
     */
    @POST("selectClothesDetails")
    Observable<HttpRespBean<ClothDetailBean>> selectClothesDetails(@Body BaseParams<ClothIdParams> params);


    /**
     * 获取服装推荐
     */
    @POST("selectClothesRecommend")
    Observable<HttpRespBean<List<ClothBean>>> selectClothesRecommend(@Body BaseParams<String> params);

    /**
     * 获取服装分类
     */
    @POST("selectClothesClass")
    Observable<HttpRespBean<List<ClothClassifyBean>>> selectClothesClass(@Body BaseParams<String> params);

    /**
     * 获取服装牌子
     */
    @POST("selectAllBrands")
    Observable<HttpRespBean<List<BrandBean>>> selectAllBrands(@Body BaseParams<String> params);

    /**
     * 根据关键字获取服装
     */
    @POST("selectClothesByKeyword")
    Observable<HttpRespBean<List<ClothBean>>> selectClothesByKeyword(@Body BaseParams<ClothSearchParams> params);

    /**
     * 根据服装购买单号添加评论
     */
    @POST("insertProCloEvaluation")
    Observable<HttpRespBean<String>> insertProCloEvaluation(@Body BaseParams<CloProCommentParams> params);

    /**
     * 根据服装单号添加评论
     */
    @POST("insertCloEvaluation")
    Observable<HttpRespBean<String>> insertCloEvaluation(@Body BaseParams<CloCommentParams> params);

    /**
     * 根据服装单号获取评论
     */
    @POST("selectProCloEvaluation")
    Observable<HttpRespBean<List<ClothReplayBean>>> selectProCloEvaluation(@Body BaseParams<ClothIdParams> params);

    /**
     * 根据订单号获取评论
     */
    @POST("selectCloEvaluation")
    Observable<HttpRespBean<ClothCommentBean>> selectCloEvaluation(@Body BaseParams<ClothIdParams> params);

    /**
     * 服装订单支付，返回支付宝订单号
     *
     * @param params
     */
    @POST("orderPay")
    Observable<HttpRespBean<String>> orderPay(@Body BaseParams<OrderIdParams> params);

    /**
     * 服装订单支付，返回微信订单信息
     *
     * @param params
     */
    @POST("orderPay")
    Observable<HttpRespBean<WechatPayBean>> orderPayWechat(@Body BaseParams<OrderIdParams> params);

}
