/*
 * Posts a logout request with JpushLogOutParams as the body and emits the server's wrapped string
 * reply through an Rx Observable.
 */
package com.common.retrofit.service;

import com.common.retrofit.entity.params.JpushLogOutParams;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface JpushLogOutService {

    /**
     * 注销
     */
    @POST("logout")
    Observable<HttpRespBean<String>> logout(@Body JpushLogOutParams params);

}
