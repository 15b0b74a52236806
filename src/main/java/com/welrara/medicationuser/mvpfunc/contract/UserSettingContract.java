/*
 * User settings contract: the presenter loads the user, sets a logo from a picture path and sets
 * sex. The view exposes infoSuccess with a UserBean, logoSetSuccess and sexSetSuccess.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BaseMView;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.UserBean;

public interface UserSettingContract {

    interface View extends BaseMView {

        void infoSuccess(UserBean userBean);

        void logoSetSuccess();

        void sexSetSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getUserInfo();

        public abstract void setUserLogo(String picturePath);

        /**
         * sex is sent as an int; success comes back through sexSetSuccess.
         */
        public abstract void setUserSex(int sex);
    }
}
