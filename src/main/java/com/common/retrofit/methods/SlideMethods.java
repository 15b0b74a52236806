/*
 * Fetches carousel images for a numeric type through the SysService interface and delivers the
 * list to a Subscriber. The shared instance comes from getInstance and the path segment from
 * getHttpUrl.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.TypeParams;
import com.common.retrofit.entity.result.SlideBean;
import com.common.retrofit.service.SysService;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SlideMethods extends BaseMethods {
    private static SlideMethods m_ins = null;

    public static SlideMethods getInstance() {
        if (m_ins == null) {
            synchronized (SlideMethods.class) {
                if (m_ins == null) {
                    m_ins = new SlideMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "slide/";
    }

    /**
     * A new SysService proxy is made for every call.
     */
    private SysService initService() {
        return getRetrofit().create(SysService.class);
    }


    /**
     * 获取轮播图
     *
     * @param subscriber
     */
    public void getSlidImg(Subscriber<List<SlideBean>> subscriber, int type) {
        // The type is converted to text before wrapping, so type 3 is sent as "3".
        Observable observable = initService().getSlidImg(new TypeParams(type + ""));
        toSubscribe(observable, subscriber);
    }


}
