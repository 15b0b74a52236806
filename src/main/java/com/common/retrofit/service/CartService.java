package com.common.retrofit.service;

import com.common.retrofit.entity.params.AddCloOrderParams;
import com.common.retrofit.entity.params.AddOrderParams;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CartIdParams;
import com.common.retrofit.entity.params.CloCartParams;
import com.common.retrofit.entity.params.MedicationIdParams;
import com.common.retrofit.entity.params.OrderIdParams;
import com.common.retrofit.entity.params.OrderParams;
import com.common.retrofit.entity.params.OrderTypeIdParams;
import com.common.retrofit.entity.params.StatusParams;
import com.common.retrofit.entity.result.CartAllBean;
import com.common.retrofit.entity.result.CloCartAllBean;
import com.common.retrofit.entity.result.MyAllCloOrderBean;
import com.common.retrofit.entity.result.MyAllOrderBean;
import com.common.retrofit.entity.result.OrderDetailBean;
import com.common.retrofit.entity.result.OrderMsgBean;
import com.common.retrofit.entity.result.RedPacketBean;
import com.common.retrofit.entity.result.SendUserBean;
import com.common.retrofit.entity.result.SubmitOrderBean;
import com.common.retrofit.entity.resultImpl.HttpRespBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 购物车相关接口
 */

public interface CartService {

    /**
     * 获取医药购物车
     */
    @POST("selectShopCart")
    Observable<HttpRespBean<List<CartAllBean>>> selectShopCart();

    /**
     * 删除医药购物车
     *
     * @param params
     */
    @POST("deleteShopDetail")
    Observable<HttpRespBean<String>> deleteShopDetail(@Body CartIdParams params);

    /**
     * 添加医药购物车
     *
     * @param params
     */
    @POST("insertShopCart")
    Observable<HttpRespBean<String>> insertShopCart(@Body MedicationIdParams params);

    /**
     * 获取医药订单
     *
     * @param params
     */
    @POST("getOrderList")
    Observable<HttpRespBean<List<MyAllOrderBean>>> getOrderList(@Body OrderParams params);

    /**
     * 根据Id取消医药订单
     *
     * @param params
     */
    @POST("cancelOrder")
    Observable<HttpRespBean<String>> cancelOrderById(@Body OrderIdParams params);

    /**
     * 根据Id删除医药订单
     *
     * @param params
     */
    @POST("deleteOrderById")
    Observable<HttpRespBean<String>> deleteOrderById(@Body OrderIdParams params);

    /**
     * 催单
     *
     * @param params
     */
    @POST("remindGoods")
    Observable<HttpRespBean<String>> remind(@Body OrderIdParams params);

    /**
     * 根据Id查找医药订单
     *
     * @param params
     */
    @POST("getOrderById")
    Observable<HttpRespBean<MyAllOrderBean>> findOrderDetailById(@Body OrderIdParams params);

    /**
     * 添加医药订单
     *
     * @param params
     */
    @POST("insertOrder")
    Observable<HttpRespBean<String>> insertOrder(@Body AddOrderParams params);

    /**
     * 获取配送员信息
     *
     * @param params
     */
    @POST("getCourierInfo")
    Observable<HttpRespBean<SendUserBean>> getCourierInfo(@Body OrderIdParams params);

    /**
     * 更新订单状态
     *
     * @param params
     * @return
     */
    @POST("updateOrderEnd")
    Observable<HttpRespBean<String>> updateOrderEnd(@Body OrderTypeIdParams params);


    /**
     * 添加服装购物车
     *
     * @param params
     */
    @POST("insertCloShopCart")
    Observable<HttpRespBean<String>> insertCloShopCart(@Body BaseParams<CloCartParams> params);

    /**
     * 获取服装购物车
     *
     * @param params
     */
    @POST("selectCloShopCart")
    Observable<HttpRespBean<List<CloCartAllBean>>> selectCloShopCart(@Body BaseParams<String> params);

    /**
     * 删除服装购物车
     *
     * @param params
     * @return
     */
    @POST("deleteCloShopDetail")
    Observable<HttpRespBean<String>> deleteCloShopDetail(@Body BaseParams<CloCartParams> params);

    /**
     * 获取优惠券
     *
     * @return
     */
    @POST("getRedPacket")
    Observable<HttpRespBean<List<RedPacketBean>>> getRedPacket();

    /**
     * 领取优惠券
     *
     * @return
     */
    @POST("insertRedPacket")
    Observable<HttpRespBean<RedPacketBean>> insertRedPacket();


    /**
     * 获取服装订单
     *
     * @param params
     */
    @POST("selectCloOrderList")
    Observable<HttpRespBean<List<MyAllCloOrderBean>>> selectCloOrderList(@Body BaseParams<StatusParams> params);


    /**
     * 催服装订单
     *
     * @param params
     */
    @POST("remindClothes")
    Observable<HttpRespBean<String>> remindClothes(@Body BaseParams<OrderIdParams> params);

    /**
     * 删除服装订单
     *
     * @param params
     */
    @POST("deleteCloOrderById")
    Observable<HttpRespBean<String>> deleteCloOrderById(@Body BaseParams<OrderIdParams> params);

    /**
     * 删除已取消的服装订单
     *
     * @param params
     */
    @POST("deleteCancelCloOrder")
    Observable<HttpRespBean<String>> deleteCancelCloOrder(@Body BaseParams<OrderIdParams> params);

    /**
     * 服装订单确认收货
     *
     * @param params
     */
    @POST("updateCloOrderEnd")
    Observable<HttpRespBean<String>> updateCloOrderEnd(@Body BaseParams<OrderIdParams> params);

    /**
     * 获取服装订单详情
     *
     * @param params
     */
    @POST("selectCloOrderDetailById")
    Observable<HttpRespBean<OrderDetailBean>> selectCloOrderDetailById(@Body BaseParams<OrderIdParams> params);

    /**
     * 直接购买服装
     *
     * @param params
     * @return
     */
    @POST("insertCloOrderNow")
    Observable<HttpRespBean<SubmitOrderBean.DataBean>> insertCloOrderNow(@Body BaseParams<AddCloOrderParams> params);

    /**
     * 从购物车购买服装
     *
     * @param params
     */
    @POST("insertCloOrder")
    Observable<HttpRespBean<SubmitOrderBean.DataBean>> insertCloOrder(@Body BaseParams<AddCloOrderParams> params);

    /**
     * 获取配送员信息
     *
     * @param params
     */
    @POST("selectCourierInfo")
    Observable<HttpRespBean<SendUserBean>> selectCourierInfo(@Body BaseParams<OrderIdParams> params);

    /**
     * 请求订单信息
     * @param params
     * @return
     */
    @POST("selectOrderInfo")
    Observable<HttpRespBean<List<OrderMsgBean>>> selectOrderInfo(@Body BaseParams<String> params);
}
