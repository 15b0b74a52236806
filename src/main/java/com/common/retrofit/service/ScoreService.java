/*
 * Declares four POST endpoints for points and subsidy records: two list fetches that take
 * PageParams and two deletes that take a record-identifying params object. Each emits the server
 * reply wrapped in HttpRespBean through an Rx Observable.
 */
package com.common.retrofit.service;

import com.common.retrofit.entity.params.BuZhuParams;
import com.common.retrofit.entity.params.PageParams;
import com.common.retrofit.entity.params.ScoreDetailParams;
import com.common.retrofit.entity.result.BuZhuRecordBean;
import com.common.retrofit.entity.result.JiFenRecordBean;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * this interface, and each request is sent only once its Observable is subscribed.
 */
public interface ScoreService {

    /**
     * 获取积分记录
     *
     * @param params 类型
     */
    @POST("findScoreDetails")
    Observable<HttpRespBean<List<JiFenRecordBean>>> getJifenRecords(@Body PageParams params);

    /**
     * 删除积分记录
     *
     * @param params ID
     */
    @POST("deleteScoreDetail")
    Observable<HttpRespBean<String>> deleteJiFenRecord(@Body ScoreDetailParams params);

    /**
     * 获取补助记录
     *
     * @param params 类型
     */
    @POST("getMoneyDetail")
    Observable<HttpRespBean<List<BuZhuRecordBean>>> getBuZhuRecords(@Body PageParams params);

    /**
     * 删除补助记录
     *
     * @param params String土壤补助ID,String类型
     */
    @POST("deleteMoneyDetail")
    Observable<HttpRespBean<String>> deleteBuZhuRecord(@Body BuZhuParams params);

}
