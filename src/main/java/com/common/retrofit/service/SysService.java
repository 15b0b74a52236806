package com.common.retrofit.service;

import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CIdParams;
import com.common.retrofit.entity.params.CheckSmsParams;
import com.common.retrofit.entity.params.ForgetPwdParams;
import com.common.retrofit.entity.params.FromParams;
import com.common.retrofit.entity.params.LatestVersionParams;
import com.common.retrofit.entity.params.LoginParams;
import com.common.retrofit.entity.params.MsgInsertParams;
import com.common.retrofit.entity.params.NewtParams;
import com.common.retrofit.entity.params.SmsParams;
import com.common.retrofit.entity.params.TypeParams;
import com.common.retrofit.entity.result.ChatEaseBean;
import com.common.retrofit.entity.result.HelpBean;
import com.common.retrofit.entity.result.NewBean;
import com.common.retrofit.entity.result.SlideBean;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.entity.result.VersionBean;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 系统相关路由
 */

public interface SysService {

    /**
     * 查询轮播图
     */
    @POST("getSlidImg")
    Observable<HttpRespBean<List<SlideBean>>> getSlidImg(@Body TypeParams params);

    /**
     * 查询帮助
     */
    @POST("findAll")
    Observable<HttpRespBean<List<HelpBean>>> findAll(@Body BaseParams<CIdParams> params);

    /**
     * 查询最新版本
     */
    @POST("checkVer")
    Observable<HttpRespBean<VersionBean>> getLatestVersion(@Body LatestVersionParams params);

    /**
     * 注册
     */
    @POST("register")
    Observable<HttpRespBean<String>> register(@Body LoginParams params);

    /**
     * 获取聊天记录
     */
    @POST("getUserMessageRecord")
    Observable<HttpRespBean<List<ChatEaseBean>>> getUserMessageRecord(@Body FromParams params);

    /**
     * 获取处方内容记录
     */
    @POST("getIOSDruggistMessageRecord")
    Observable<HttpRespBean<List<NewBean>>> getIOSDruggistMessageRecord(@Body NewtParams params);

    /**
     * 登录
     */
    @POST("login")
    Observable<HttpRespBean<UserBean>> login(@Body LoginParams params);

    /**
     * 保存聊天记录
     */
    @POST("insertMessageRecord")
    Observable<HttpRespBean<String>> insertMessageRecord(@Body MsgInsertParams params);

    /**
     * 短信
     *
     * @param params
     */
    @POST("sendSMS")
    Observable<HttpRespBean<String>> sendSMS(@Body SmsParams params);

    /**
     * 验证短信
     *
     * @param params
     */
    @POST("checkSMS")
    Observable<HttpRespBean<String>> checkSMS(@Body CheckSmsParams params);

    /**
     * 找回密码
     *
     * @param params
     */
    @POST("getBackPwd")
    Observable<HttpRespBean<String>> getBackPwd(@Body ForgetPwdParams params);


}
