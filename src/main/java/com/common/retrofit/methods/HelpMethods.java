/*
 * Fetches help-center entries for one category, a page at a time, from a lazily created shared
 * instance. findAll turns the page number into text (page 2 is sent as "2"), calls SysService and
 * routes the Observable to the caller's subscriber through the inherited toSubscribe.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.BaseParams;
import com.common.retrofit.entity.params.CIdParams;
import com.common.retrofit.entity.result.HelpBean;
import com.common.retrofit.service.SysService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 帮助中心 help Methods
 */
public class HelpMethods extends BaseMethods {
    private static HelpMethods m_ins = null;

    public static HelpMethods getInstance(){
        if (m_ins == null){
            synchronized (HelpMethods.class){
                // The second null check, inside the lock, keeps threads that race at first use to
                // a single instance.
                if (m_ins == null){
                    m_ins = new HelpMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl(){
        return "help/";
    }

    /**
     * Creates a new SysService proxy from getRetrofit() each time findAll runs.
     */
    private SysService initService(){
        return getRetrofit().create(SysService.class);
    }

    /**
     * 帮助中心
     * @param subscriber
     * @param cId
     */
    public void findAll(Subscriber<List<HelpBean>> subscriber, int cId, int pageNo){
        // The category id goes in BaseParams with the page, as most other calls send theirs.
        Observable observable = initService().findAll(new BaseParams<CIdParams>(new CIdParams(cId), "" + pageNo));
        toSubscribe(observable, subscriber);
    }
}
