/*
 * Login contract: the presenter's goToLogin takes a phone and password, and the view exposes
 * loginSuccess.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BasePresenter;
import com.common.mvp.BaseView;

public interface LoginContract {

    interface View extends BaseView {

        void loginSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void goToLogin(String phone, String pwd);
    }
}
