/*
 * Wraps the clothing store queries under the "clothingStore/" segment through ClothService. The
 * methods list tag classes, recommendations, keyword matches, brands and single-item details. Each
 * wraps its input in a BaseParams envelope and hands the Observable to the inherited toSubscribe.
 * Results reach the caller only through the given Subscriber.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ClothIdParams;
import com.common.retrofit.entity.params.ClothSearchParams;
import com.common.retrofit.entity.result.BrandBean;
import com.common.retrofit.entity.result.ClothBean;
import com.common.retrofit.entity.result.ClothClassifyBean;
import com.common.retrofit.entity.result.ClothDetailBean;
import com.common.retrofit.service.ClothService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ClothMethods extends BaseMethods {
    private static ClothMethods m_ins = null;

    public static ClothMethods getInstance() {
        if (m_ins == null) {
            synchronized (ClothMethods.class) {
                if (m_ins == null) {
                    m_ins = new ClothMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "clothingStore/";
    }

    private ClothService initService() {
        return getRetrofit().create(ClothService.class);
    }

    /***
     *所有衣服标签分类
     * @param subscriber
     */
    public void selectClothesClass(Subscriber<List<ClothClassifyBean>> subscriber) {
        // The class list and the brand list both send a BaseParams with no arguments.
        Observable observable = initService().selectClothesClass(new BaseParams());
        toSubscribe(observable, subscriber);
    }

    /***
     * 获取推荐列表
     * @param subscriber
     * @param pageNo
     */
    public void selectClothesRecommend(Subscriber<List<ClothBean>> subscriber, int pageNo) {
        // The diamond lets the compiler infer the envelope's type argument; the page is the only
        // content, so page 3 is sent as "3".
        Observable observable = initService().selectClothesRecommend(new BaseParams<>("" + pageNo));
        toSubscribe(observable, subscriber);
    }

    /***
     * 产品名称模糊查询
     * @param subscriber
     */

    public void selectClothesByKeyword(Subscriber<List<ClothBean>> subscriber, ClothSearchParams param) {
        // The search params object is wrapped as given, and no separate page argument is passed
        // here.
        Observable observable = initService().selectClothesByKeyword(new BaseParams<ClothSearchParams>(param));
        toSubscribe(observable, subscriber);
    }

    /***
     * 显示所有品牌（筛选）
     * @param subscriber
     */
    public void selectAllBrands(Subscriber<List<BrandBean>> subscriber) {
        Observable observable = initService().selectAllBrands(new BaseParams());
        toSubscribe(observable, subscriber);
    }

    /**
     * 根据id获取衣服详情
     *
     * @param id
     */
    public void selectClothesDetails(Subscriber<ClothDetailBean> subscriber, String id) {
        // The id is taken as a String, matching the clothes id used by the comment methods.
        Observable observable = initService().selectClothesDetails(new BaseParams<ClothIdParams>(new ClothIdParams(id)));
        toSubscribe(observable, subscriber);
    }
}
