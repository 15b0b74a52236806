/*
 * Handles the login form: it checks that phone and password were entered, shows a progress dialog,
 * and sends the credentials together with the JPush registration ID through SysMethods. On a
 * non-empty UserBean it stores the user number in shared preferences, saves the login data, logs
 * in to EMClient with the chat credentials carried by the bean, and then calls loginSuccess. An
 * empty result or an error dismisses the dialog and shows a toast. The subscriber is registered
 * with rxManager after the request is started.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.methods.SysMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.retrofit.uploadfile.utils.Config;
import com.common.utils.EmptyUtils;
import com.common.utils.SPUtils;
import com.hyphenate.chat.EMClient;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mvpfunc.contract.LoginContract;

public class LoginPresenterImpl extends LoginContract.Presenter{

    /**
     * 请求网络数据
     * @param phone
     * @param password
     */
    @Override
    public void goToLogin(String phone, String password) {
        // verify returns true when a field is missing, after it has already shown the toast, so
        // the request is only sent when it returns false. For example, an empty phone toasts and
        // returns true, and nothing else happens.
        if(!verify(phone, password)) {
            mView.showProgressingDialog();
            // The listener receives an untyped Object, so onNext casts it back to the UserBean
            // this subscriber was declared for.
            CommonSubscriber<UserBean> loginSubscriber = new CommonSubscriber<UserBean>(
                    new SubscriberListener() {

                        @Override
                        public void onNext(Object t) {
                            UserBean loginBean = (UserBean)t;
                            // A null or empty bean is treated as a failed login, even though the
                            // request itself succeeded.
                            if(EmptyUtils.isNotEmpty(loginBean)) {
                                // A user without an appUserNo stores none and logs "null".
                                SPUtils.setShareString(Config.YAOYAOHAO,loginBean.appUserNo);
                                Log.i("===appUserNo===",String.valueOf(loginBean.appUserNo));
                                // The user data is saved before the chat login and before
                                // loginSuccess, so it is already stored when the view reacts.
                                DataCenter.saveLoginDataInfo(loginBean);
                                EMClient.getInstance().login(loginBean.getEasemobUsername(), loginBean.getEasemobPassword());
                                // The progress dialog is not dismissed here on success; only the
                                // failure paths dismiss it.
                                mView.loginSuccess();
                            }else {
                                mView.dismissProgressDialog();
                                mView.showToastMsg("登录失败");
                            }
                        }
                        @Override
                        public void onError(String msg,int code) {
                            mView.dismissProgressDialog();
                            mView.showToastMsg(msg);
                        }
                    });
            // The device's push registration ID is sent together with the phone and password.
            String registrationID = JPushInterface.getRegistrationID(context);
            SysMethods.getInstance().login(loginSubscriber, phone, password,registrationID);
            rxManager.add(loginSubscriber);
        }
    }

    /**
     * 验证输入信息
     * @param phone
     * @param password
     */
    public boolean verify(String phone,String password) {
        // Phone is checked before password, so when both are empty only the phone prompt is shown.
        if (EmptyUtils.isEmpty(phone)){
            mView.showToastMsg(context.getString(R.string.string_login_t_input));
            return true;
        }else if (EmptyUtils.isEmpty(password)){
            mView.showToastMsg(context.getString(R.string.string_login_t_pwd));
            return true;
        }
        return false;
    }
}
