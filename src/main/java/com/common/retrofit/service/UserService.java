package com.common.retrofit.service;

import com.common.retrofit.entity.params.AddressIdParams;
import com.common.retrofit.entity.params.AnswerParams;
import com.common.retrofit.entity.params.AvatarParams;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CashCommissionParams;
import com.common.retrofit.entity.params.CashParams;
import com.common.retrofit.entity.params.CommentParams;
import com.common.retrofit.entity.params.DeleteAddressParams;
import com.common.retrofit.entity.params.FeedbackParams;
import com.common.retrofit.entity.params.InsertAddrParams;
import com.common.retrofit.entity.params.RecordParams;
import com.common.retrofit.entity.params.SetNickNameParams;
import com.common.retrofit.entity.params.SetPwdParams;
import com.common.retrofit.entity.params.ShopIdParams;
import com.common.retrofit.entity.params.UpdateAddrParams;
import com.common.retrofit.entity.params.UploadOpenIdParams;
import com.common.retrofit.entity.params.VerifyParams;
import com.common.retrofit.entity.params.ZanParams;
import com.common.retrofit.entity.params.ZhuanZhangParams;
import com.common.retrofit.entity.result.AddressBean;
import com.common.retrofit.entity.result.CollectionBean;
import com.common.retrofit.entity.result.CommissionBean;
import com.common.retrofit.entity.result.DefaultAddressBean;
import com.common.retrofit.entity.result.RecordBean;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.entity.result.WalletBean;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 用户相关路由. One interface serves several prefixes (user/, address/, answer/, collection/,
 * comment/, likeRecord/): each path below is resolved against the prefix of the Methods class
 * that creates it.
 */
public interface UserService {

    //----------------------------------------------------------【user/】---------------------------

    /**
     * 获取用户信息
     */
    @POST("findUserInfo")
    Observable<HttpRespBean<UserBean>> findUserInfo();

    /**
     * 设置用户昵称
     */
    @POST("setNickName")
    Observable<HttpRespBean<String>> setNickName(@Body SetNickNameParams params);

    /**
     * 上传openId
     */
    @POST("uploadOpenId")
    Observable<HttpRespBean<String>> uploadOpenId(@Body UploadOpenIdParams params);

    /**
     * 修改用户密码
     */
    @POST("updatePwd")
    Observable<HttpRespBean<String>> updatePwd(@Body SetPwdParams params);

    /**
     * 设置性别
     */
    @POST("setSex")
    Observable<HttpRespBean<String>> setSex(@Body SetNickNameParams params);

    /**
     * 获取钱包数据
     */
    @POST("getMyMoney")
    Observable<HttpRespBean<WalletBean>> getMyMoney();

    /**
     * 余额提现
     */
    @POST("getCashMoney")
    Observable<HttpRespBean<WalletBean>> getCashMoney(@Body CashParams params);

    /**
     * 佣金提现
     */
    @POST("getCashCommissionMoney")
    Observable<HttpRespBean<CommissionBean>> getCashCommissionMoney(@Body CashCommissionParams params);

    /**
     * 余额提现记录
     */
    @POST("getCashMoneyRecord")
    Observable<HttpRespBean<List<RecordBean>>> getCashMoneyRecord(@Body BaseParams<String> params);

    /**
     * 佣金提现记录
     */
    @POST("getCashCommissionMoneyRecord")
    Observable<HttpRespBean<List<RecordBean>>> getCashCommissionMoneyRecord(@Body BaseParams<String> params);

    /**
     * 提现记录详情
     */
    @POST("getCashMoneyRecordDetail")
    Observable<HttpRespBean<List<RecordBean>>> getCashMoneyRecordDetail();

    /**
     * 意见反馈
     */
    @POST("insertFeedback")
    Observable<HttpRespBean<String>> insertFeedback(@Body FeedbackParams params);

    /**
     * 实名认证
     */
    @POST("insertAuthUser")
    Observable<HttpRespBean<String>> insertAuthUser(@Body VerifyParams params);

    /**
     * 更新用户头像
     */
    @POST("updateUserAvatar")
    Observable<HttpRespBean<String>> updateUserAvatar(@Body AvatarParams params);

    /**
     * 删除提现记录
     */
    @POST("deleteRecordById")
    Observable<HttpRespBean<String>> deleteRecordById(@Body RecordParams params);

    /**
     * 余额转赠
     */
    @POST("zhuanZhang")
    Observable<HttpRespBean<String>> zhuangZhang(@Body ZhuanZhangParams params);

    //----------------------------------------------------------【address/】------------------------

    /**
     * 添加用户地址
     */
    @POST("saveAddr")
    Observable<HttpRespBean<String>> saveAddr(@Body InsertAddrParams params);

    /**
     * 修改用户地址
     */
    @POST("updateByAddressId")
    Observable<HttpRespBean<String>> updateByAddressId(@Body UpdateAddrParams params);

    /**
     * 设置默认地址
     */
    @POST("setDefaultAddress")
    Observable<HttpRespBean<String>> setDefaultAddress(@Body AddressIdParams params);

    /**
     * 获取用户地址
     */
    @POST("findByAppUserId")
    Observable<HttpRespBean<List<AddressBean>>> findByAppUserId(@Body BaseParams params);

    /**
     * 删除地址
     */
    @POST("deleteByAddressId")
    Observable<HttpRespBean<String>> deleteByAddressId(@Body DeleteAddressParams params);

    /**
     * 获取默认地址
     */
    @POST("findDefaultAddress")
    Observable<HttpRespBean<DefaultAddressBean>> findDefaultAdressByAddressId();

    //----------------------------------------------------------【answer/ comment/ likeRecord/】----

    /**
     * 添加问题的回答
     */
    @POST("save")
    Observable<HttpRespBean<String>> saveAnswer(@Body BaseParams<AnswerParams> params);

    /**
     * 添加评论
     */
    @POST("save")
    Observable<HttpRespBean<String>> saveComment(@Body BaseParams<CommentParams> params);

    /**
     * 点赞
     */
    @POST("save")
    Observable<HttpRespBean<String>> save(@Body BaseParams<ZanParams> params);

    //----------------------------------------------------------【collection/】---------------------

    /**
     * 添加收藏
     */
    @POST("insertCollection")
    Observable<HttpRespBean<String>> insertCollection(@Body ShopIdParams params);

    /**
     * 取消收藏
     */
    @POST("deleteCollection")
    Observable<HttpRespBean<String>> deleteCollection(@Body ShopIdParams params);

    /**
     * 收藏列表
     */
    @POST("getCollection")
    Observable<HttpRespBean<List<CollectionBean>>> getCollection(@Body BaseParams<String> params);
}
