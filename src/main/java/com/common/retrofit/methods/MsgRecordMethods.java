/*
 * Reads and writes chat message records through a SysService proxy under messageRecored/, using
 * the same service interface as HelpMethods. Each method builds its own params class and routes
 * the resulting Observable to the caller's subscriber via the inherited toSubscribe. The instance
 * is created lazily and shared.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.FromParams;
import com.common.retrofit.entity.params.MsgInsertParams;
import com.common.retrofit.entity.params.NewtParams;
import com.common.retrofit.entity.result.ChatEaseBean;
import com.common.retrofit.entity.result.NewBean;
import com.common.retrofit.service.SysService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 消息记录 messageRecord Methods
 */
public class MsgRecordMethods extends BaseMethods {
    private static MsgRecordMethods m_ins = null;

    public static MsgRecordMethods getInstance(){
        if (m_ins == null){
            synchronized (MsgRecordMethods.class){
                if (m_ins == null){
                    // Re-checked under the lock so that only one instance is constructed.
                    m_ins = new MsgRecordMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "messageRecored/";
    }

    private SysService initService(){
        return getRetrofit().create(SysService.class);
    }

    /**
     * 获取聊天记录
     * @param subscriber
     */
    public void getUserMessageRecord(Subscriber<List<ChatEaseBean>> subscriber){
        // The user name is read from the DataCenter singleton at call time rather than passed in,
        // so the request uses whatever name DataCenter holds at that moment.
        Observable observable = initService().getUserMessageRecord(new FromParams(DataCenter.getInstance().getEaseUserName()));
        toSubscribe(observable, subscriber);
    }

    /**
     * 咨询药师列表
     * @param subscriber
     * @param type
     */
    public void getIOSDruggistMessageRecord(Subscriber<List<NewBean>> subscriber,String type){
        // type is handed to NewtParams exactly as the caller supplies it, with no checking here.
        Observable observable = initService().getIOSDruggistMessageRecord(new NewtParams(type));
        toSubscribe(observable, subscriber);
    }

    /**
     * 插入聊天记录
     */
    public void insertMessageRecord(Subscriber<String> subscriber,String from, String to, String text){
        // The three strings are passed to MsgInsertParams in the same order they arrive.
        Observable observable = initService().insertMessageRecord(new MsgInsertParams(from, to, text));
        toSubscribe(observable, subscriber);
    }




}
