/*
 * Loads the current user's profile through UserMethods while the view shows a loading state. A
 * non-empty result is saved as the login data and passed to infoSuccess. An empty result passes a
 * fresh UserBean instead, and an error shows a toast.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.mvpfunc.contract.MineContract;

public class MinePresenterImpl extends MineContract.Presenter {
    @Override
    public void getUserInfo() {
        // Every path through the callbacks switches the view back to content, so the loading state
        // always ends.
        mView.statusLoading();
        CommonSubscriber<UserBean> subscriber = new CommonSubscriber<UserBean>(
                new SubscriberListener() {
                    @Override
                    public void onNext(Object t) {
                        UserBean user = (UserBean) t;
                        mView.statusContent();
                        if(EmptyUtils.isNotEmpty(user)){
                            DataCenter.saveLoginDataInfo(user);
                            mView.infoSuccess(user);
                        }else{
                            // A blank UserBean is passed in place of null, so the view can fill
                            // its fields without checking for null.
                            mView.infoSuccess(new UserBean());
                        }
                    }

                    @Override
                    public void onError(String msg,int code) {
                        mView.showToastMsg(msg);
                        mView.statusContent();
                    }
                });
        UserMethods.getInstance().getUserInfo(subscriber);
        rxManager.add(subscriber);
    }
}
