/*
 * Profile contract: the presenter's getUserInfo loads the user, and the view takes it as a
 * UserBean through infoSuccess.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BaseMView;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.UserBean;

public interface MineContract {

    interface View extends BaseMView {

        void infoSuccess(UserBean bean);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getUserInfo();
    }
}
