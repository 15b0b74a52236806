/*
 * Handles account requests: login, SMS send and check, registration, password recovery and version
 * lookup. Each method wraps its arguments in a params object and passes a SysService request to
 * toSubscribe. Every method returns void and reports through its Subscriber, and callers obtain
 * the single instance from getInstance.
 */
package com.common.retrofit.methods;

import com.common.retrofit.base.BaseMethods;
import com.common.retrofit.entity.params.CheckSmsParams;
import com.common.retrofit.entity.params.ForgetPwdParams;
import com.common.retrofit.entity.params.LatestVersionParams;
import com.common.retrofit.entity.params.LoginParams;
import com.common.retrofit.entity.params.SmsParams;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.entity.result.VersionBean;
import com.common.retrofit.service.SysService;

import rx.Observable;
import rx.Subscriber;

public class SysMethods extends BaseMethods {
    private static SysMethods m_ins = null;

    public static SysMethods getInstance() {
        if (m_ins == null) {
            synchronized (SysMethods.class) {
                if (m_ins == null) {
                    m_ins = new SysMethods();
                }
            }
        }
        return m_ins;
    }

    @Override
    protected String getHttpUrl() {
        return "sysManage/";
    }

    private SysService initService() {
        return getRetrofit().create(SysService.class);
    }


    /**
     * 登录
     *
     * @param subscriber
     */
    public void login(Subscriber<UserBean> subscriber, String loginName, String password, String jpushRegId) {
        // The push registration id travels with the credentials, using the three-argument
        // LoginParams constructor.
        Observable observable = initService().login(new LoginParams(loginName, password, jpushRegId));
        toSubscribe(observable, subscriber);
    }

    /**
     * 短信
     *
     * @param subscriber
     */
    public void sendSMS(Subscriber<String> subscriber, String loginName, String type) {
        Observable observable = initService().sendSMS(new SmsParams(loginName, type));
        toSubscribe(observable, subscriber);
    }

    /**
     * 校验短信
     *
     * @param subscriber
     */
    public void checkSMS(Subscriber<String> subscriber, String loginName, String type, String code) {
        // Sends the same login name and type pair as sendSMS, plus the code the user entered.
        Observable observable = initService().checkSMS(new CheckSmsParams(loginName, type, code));
        toSubscribe(observable, subscriber);
    }


    /**
     * 注册
     *
     * @param subscriber
     */
    public void register(Subscriber<String> subscriber, String loginName, String password) {
        // Unlike login, no push registration id is passed here; the two-argument LoginParams
        // constructor is used.
        Observable observable = initService().register(new LoginParams(loginName, password));
        toSubscribe(observable, subscriber);
    }

    /**
     * 找回密码
     *
     * @param subscriber
     */
    public void getBackPwd(Subscriber<String> subscriber, String loginName, String password, String code) {
        // The code string is parsed with Integer.valueOf before sending, so "123456" becomes
        // 123456 and "012345" loses its leading zero to become 12345. A null or non-numeric code
        // throws NumberFormatException here, before any request is made.
        Observable observable = initService().getBackPwd(new ForgetPwdParams(loginName, password, Integer.valueOf(code)));
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取版本号
     *
     * @param subscriber
     */
    public void getLatestVersion(Subscriber<VersionBean> subscriber) {
        // The platform string is fixed to "android" rather than taken from the caller.
        Observable observable = initService().getLatestVersion(new LatestVersionParams("android"));
        toSubscribe(observable, subscriber);
    }
}
