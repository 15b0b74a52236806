/*
 * Sends a push-unbind request through JpushLogOutService under sysManage/, the same path
 * FileDownloadMethods returns. The result goes to the caller's subscriber via the inherited
 * toSubscribe. The instance is created on first use and shared.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.JpushLogOutParams;
import com.common.retrofit.service.JpushLogOutService;

import rx.Observable;
import rx.Subscriber;

/**
 * 系统配置 Methods
 * 注销，解除极光推送时使用
 */
public class JpushOutMethods extends BaseMethods {
    private static JpushOutMethods m_ins = null;

    public static JpushOutMethods getInstance() {
        if (m_ins == null) {
            synchronized (JpushOutMethods.class) {
                if (m_ins == null) {
                    // Re-checked under the lock so that only one instance is constructed.
                    m_ins = new JpushOutMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "sysManage/";
    }

    private JpushLogOutService initService() {
        return getRetrofit().create(JpushLogOutService.class);
    }

    //解除绑定极光ID
    public void logoutJpush(Subscriber<String> subscriber, JpushLogOutParams param) {
        // The caller builds JpushLogOutParams, and it is forwarded unchanged.
        Observable observable = initService().logout(param);
        toSubscribe(observable, subscriber);
    }


}
