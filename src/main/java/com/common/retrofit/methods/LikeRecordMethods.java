/*
 * Posts a like through UserService under likeRecord/, wrapping the id and type in ZanParams inside
 * BaseParams. The server's String reply reaches the subscriber via the inherited toSubscribe, and
 * one shared instance is created lazily.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.ZanParams;
import com.common.retrofit.service.UserService;

import rx.Observable;
import rx.Subscriber;

public class LikeRecordMethods extends BaseMethods {
    private static LikeRecordMethods m_ins = null;

    public static LikeRecordMethods getInstance(){
        if (m_ins == null){
            synchronized (LikeRecordMethods.class){
                if (m_ins == null){
                    // Re-checked under the lock so that only one instance is constructed.
                    m_ins = new LikeRecordMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "likeRecord/";
    }

    private UserService initService(){
        return getRetrofit().create(UserService.class);
    }

    /**
     * 药店点赞
     * @param subscriber
     * @param id
     * @param type
     */
    public void save(Subscriber<String> subscriber, String id, int type){
        // The caller's id is passed as a String, unlike the int ids most other request classes
        // here take.
        Observable observable = initService().save(new BaseParams<>(new ZanParams(id,"0",type)));
        toSubscribe(observable, subscriber);
    }

}
