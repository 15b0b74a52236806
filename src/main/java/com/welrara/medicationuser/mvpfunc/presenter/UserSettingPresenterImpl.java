/*
 * Loads the current user's profile and changes their sex setting, reporting loading, content and
 * error states and toasts to the view in mView. Both requests go through the UserMethods singleton
 * with a CommonSubscriber, which is then registered with rxManager.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.mvpfunc.contract.UserSettingContract;

public class UserSettingPresenterImpl extends UserSettingContract.Presenter {

    public UserSettingPresenterImpl() {

    }

    @Override
    public void getUserInfo() {
        mView.statusLoading();
        CommonSubscriber<UserBean> subscriber = new CommonSubscriber<>(new SubscriberListener<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                // For an empty result the view still receives a new blank UserBean before the
                // error state, so infoSuccess gets a non-null bean on this path.
                if (EmptyUtils.isNotEmpty(userBean)) {
                    mView.statusContent();
                    mView.infoSuccess(userBean);
                } else {
                    mView.infoSuccess(new UserBean());
                    mView.statusError();
                }
            }

            @Override
            public void onError(String msg, int code) {
                // Failure shows the server message and then the error state, without calling
                // infoSuccess.
                mView.showToastMsg(msg);
                mView.statusError();
            }
        });
        UserMethods.getInstance().getUserInfo(subscriber);
        rxManager.add(subscriber);
    }

    @Override
    public void setUserLogo(String userLogo) {

    }

    @Override
    public void setUserSex(int userSex) {
        // The progress dialog is dismissed on both success and error, each time before the toast.
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {
                mView.dismissProgressDialog();
                mView.showToastMsg("性别修改成功");
                mView.sexSetSuccess();
            }

            @Override
            public void onError(String msg, int code) {
                mView.dismissProgressDialog();
                mView.showToastMsg(msg);
            }
        });
        UserMethods.getInstance().setSex(subscriber, userSex);
        rxManager.add(subscriber);
    }
}
