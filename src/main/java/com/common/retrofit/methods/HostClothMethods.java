/*
 * Loads the full host-clothing list under hostClothing/ through a ClothService proxy. It sends an
 * empty BaseParams and delivers the list to the caller's subscriber via the inherited toSubscribe.
 * The instance is created lazily and shared.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.result.HostClothBean;
import com.common.retrofit.service.ClothService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 有容乃大，住持衣钵 hostCloth Methods
 */
public class HostClothMethods extends BaseMethods {
    private static HostClothMethods m_ins = null;

    public static HostClothMethods getInstance(){
        if (m_ins == null){
            synchronized (HostClothMethods.class){
                if (m_ins == null){
                    // Only the first thread through the lock constructs the instance; later
                    // threads find it non-null.
                    m_ins = new HostClothMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "hostClothing/";
    }

    private ClothService initService(){
        return getRetrofit().create(ClothService.class);
    }

    /**
     * 查询所有有容乃大，住持衣钵
     * @param subscriber
     */
    public void selectHostClothing(Subscriber<List<HostClothBean>> subscriber){
        // No filter or page is passed, so every call sends the same request.
        Observable observable = initService().selectHostClothing(new BaseParams<>());
        toSubscribe(observable, subscriber);
    }
}
