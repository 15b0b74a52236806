/*
 * Wraps the user address requests in one shared object. Each public method builds a request body,
 * gets a UserService proxy through initService, and hands the Observable and the caller's
 * Subscriber to the inherited toSubscribe. Results reach the caller only through that Subscriber,
 * since every method returns void. The only state kept here is the singleton, and getHttpUrl
 * supplies this group's "address/" path segment.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.AddressIdParams;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.DeleteAddressParams;
import com.common.retrofit.entity.params.InsertAddrParams;
import com.common.retrofit.entity.params.UpdateAddrParams;
import com.common.retrofit.entity.result.AddressBean;
import com.common.retrofit.entity.result.DefaultAddressBean;
import com.common.retrofit.service.UserService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class AddressMethods extends BaseMethods {
    private static AddressMethods m_ins = null;

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each building one.
     */
    public static AddressMethods getInstance() {
        if (m_ins == null) {
            synchronized (AddressMethods.class) {
                if (m_ins == null) {
                    m_ins = new AddressMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "address/";
    }

    /**
     * A new proxy is requested from getRetrofit on each call, so requests go through whatever
     * Retrofit instance the base class returns at that moment.
     */
    private UserService initService() {
        return getRetrofit().create(UserService.class);
    }


    /**
     * 添加或修改用户地址
     *
     * @param subscriber
     */
    public void saveAddr(Subscriber<String> subscriber, InsertAddrParams params) {
        // The params object is sent as given, not wrapped in the BaseParams envelope that several
        // other wrappers use.
        Observable observable = initService().saveAddr(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 修改用户地址
     *
     * @param subscriber
     */
    public void updateByAddressId(Subscriber<String> subscriber, UpdateAddrParams params) {
        Observable observable = initService().updateByAddressId(params);
        toSubscribe(observable, subscriber);
    }

    /**
     * 设置默认地址
     *
     * @param subscriber
     */
    public void setDefaultAddress(Subscriber<String> subscriber, int id) {
        Observable observable = initService().setDefaultAddress(new AddressIdParams(id));
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取用户地址
     *
     * @param subscriber
     * @param pageNo
     */
    public void findByAppUserId(Subscriber<List<AddressBean>> subscriber, int pageNo) {
        // The page number becomes a string, so page 2 is sent as "2" and is the only value in the
        // body.
        Observable observable = initService().findByAppUserId(new BaseParams(pageNo + ""));
        toSubscribe(observable, subscriber);
    }


    /**
     * 根据addressid 删除该地址
     *
     * @param subscriber
     */
    public void deleteByAddressId(Subscriber<String> subscriber, int id) {
        Observable observable = initService().deleteByAddressId(new DeleteAddressParams(id));
        toSubscribe(observable, subscriber);
    }


    /**
     * 获取默认地址
     *
     * @param subscriber
     */
    public void findDefaultAddressByAddressId(Subscriber<DefaultAddressBean> subscriber) {
        // The service method is spelled findDefaultAdressByAddressId.
        Observable observable = initService().findDefaultAdressByAddressId();
        toSubscribe(observable, subscriber);
    }
}
