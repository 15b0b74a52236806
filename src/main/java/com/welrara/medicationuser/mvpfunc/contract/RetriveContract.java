package com.welrara.medicationuser.mvpfunc.contract;

import com.common.mvp.BaseMView;
import com.common.mvp.BasePresenter;

/**
 * Shared by registration and password reset.
 */
public interface RetriveContract {

    interface View extends BaseMView {

        void success();

        void findsuccess();

        void checkSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void register(String phone, String pwd);

        /**
         * type picks the SMS purpose; checkSmsCode takes it too.
         */
        public abstract void getSmsCode(String phone, int type);

        public abstract void forgetPwd(String phone, String pwd, String code);

        /**
         * On success the view gets checkSuccess.
         */
        public abstract void checkSmsCode(String mobile, int type, String code);
    }
}
