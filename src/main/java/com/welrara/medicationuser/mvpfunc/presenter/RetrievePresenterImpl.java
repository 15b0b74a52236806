/*
 * Validates phone-number account input and drives the SMS, registration, code-check and
 * password-recovery requests for the view held in mView. Each public action first checks its input
 * locally, shows one toast and stops at the first problem. Only when the checks pass does it build
 * a CommonSubscriber whose callbacks report back to the view, start the call through the
 * SysMethods singleton, and register the subscriber with rxManager. The verify helpers return true
 * on rejection, so callers go ahead only on a false result.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import com.common.retrofit.methods.SysMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.RegexUtils;
import com.welrara.medicationuser.mvpfunc.contract.RetriveContract;

public class RetrievePresenterImpl extends RetriveContract.Presenter {

    @Override
    public void getSmsCode(String mobile, int type) {
        // An empty mobile is reported before the format check, so a blank field never gets the
        // wrong-format toast.
        if (EmptyUtils.isEmpty(mobile)) {
            mView.showToastMsg("请输入手机号");
        } else if (!RegexUtils.isMobileExact(mobile)) {
            mView.showToastMsg("请输入正确的手机号");
        } else {
            CommonSubscriber<String> subscriber = new CommonSubscriber<>(
                    new SubscriberListener<String>() {
                        @Override
                        public void onNext(String smsID) {
                            mView.showToastMsg("短信发送成功");
                        }

                        @Override
                        public void onError(String msg, int code) {
                            mView.showToastMsg(msg);
                        }
                    });

            // The int type is sent as its decimal string, so 2 becomes "2". The subscriber is
            // added to rxManager only after the call has been started.
            SysMethods.getInstance().sendSMS(
                    subscriber, mobile, type + "");
            rxManager.add(subscriber);
        }
    }

    @Override
    public void register(String mobile, String password) {

        // verify returns true on failure, so the request is sent only when it returns false. On
        // failure the toast has already been shown and nothing else happens.
        if (!verify(mobile, password)) {
            CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
                @Override
                public void onNext(String s) {
                    mView.showToastMsg("注册成功");
                    // Success is signalled to the view only after a server reply, never from local
                    // validation.
                    mView.success();
                }

                @Override
                public void onError(String msg, int code) {
                    mView.showToastMsg(msg);
                }
            });
            SysMethods.getInstance().register(subscriber, mobile, password);
            rxManager.add(subscriber);
        }
    }

    @Override
    public void checkSmsCode(String mobile, int type, String smsCode) {
        // Only the presence of the code is checked here; mobile and type go to the server as
        // given.
        if (EmptyUtils.isEmpty(smsCode)) {
            mView.showToastMsg("请输入验证码");
        } else {
            // The dialog opened here is dismissed in onError, before the server message is
            // toasted.
            mView.showProgressingDialog();
            CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
                @Override
                public void onNext(String s) {
                    mView.checkSuccess();
                }

                @Override
                public void onError(String msg, int code) {
                    mView.dismissProgressDialog();
                    mView.showToastMsg(msg);
                }
            });
            SysMethods.getInstance().checkSMS(subscriber, mobile, type + "", smsCode);
            rxManager.add(subscriber);
        }
    }

    @Override
    public void forgetPwd(String mobile, String password, String smsCode) {
        // This follows the same inverted convention as register: verifyForget returns true when
        // the input is rejected.
        if (!verifyForget(mobile, password, smsCode)) {
            CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
                @Override
                public void onNext(String s) {
                    mView.showToastMsg("密码找回成功");
                    mView.findsuccess();
                }

                @Override
                public void onError(String msg, int code) {
                    mView.showToastMsg(msg);
                }
            });
            SysMethods.getInstance().getBackPwd(subscriber, mobile, password, smsCode);
            rxManager.add(subscriber);
        }
    }


    /**
     * Returns true when validation fails. Checks run in order and stop at
     * the first failure, so only one toast is shown. Order: mobile present, mobile format,
     * password present, password format.
     */
    public boolean verify(String mobile, String pwd) {
        // Starts false and is set by at most one branch, since the checks form a single else-if
        // chain.
        boolean rejected = false;
        if (EmptyUtils.isEmpty(mobile)) {
            mView.showToastMsg("请输入手机号");
            rejected = true;
        } else if (!RegexUtils.isMobileExact(mobile)) {
            mView.showToastMsg("请输入正确的手机号");
            rejected = true;
        } else if (EmptyUtils.isEmpty(pwd)) {
            mView.showToastMsg("请设置密码");
            rejected = true;
        } else if (!RegexUtils.isPassword(pwd)) {
            mView.showToastMsg("请设置字母开头，6-20位密码");
            rejected = true;
        }
        return rejected;
    }

    /**
     * Same contract as verify, but the SMS code is checked between the mobile format and the
     * password. A missing code is therefore reported even when the password is also empty. Returns
     * true when the input is rejected.
     */
    public boolean verifyForget(String mobile, String pwd, String smsCode) {
        boolean rejected = false;
        if (EmptyUtils.isEmpty(mobile)) {
            mView.showToastMsg("请输入手机号");
            rejected = true;
        } else if (!RegexUtils.isMobileExact(mobile)) {
            mView.showToastMsg("请输入正确的手机号");
            rejected = true;
        } else if (EmptyUtils.isEmpty(smsCode)) {
            mView.showToastMsg("请输入验证码");
            rejected = true;
        } else if (EmptyUtils.isEmpty(pwd)) {
            mView.showToastMsg("请设置密码");
            rejected = true;
        } else if (!RegexUtils.isPassword(pwd)) {
            mView.showToastMsg("请设置字母开头，6-20位密码");
            rejected = true;
        }
        return rejected;
    }

}
