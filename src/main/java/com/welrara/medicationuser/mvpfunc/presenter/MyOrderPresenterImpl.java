/*
 * Handles confirm, cancel and receive actions on a list of orders. Confirm and cancel first turn
 * both member lists into comma-separated select ids. If either list gives an empty string, they
 * show a toast asking for a selection. Otherwise each action shows a progress dialog and builds a
 * subscriber. That subscriber dismisses the dialog and calls the view's confirmSuccess,
 * cancelSuccess or sureSuccess on success, or shows the error message. It is then registered with
 * rxManager.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import com.common.retrofit.entity.result.OrderMemberBean;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.mvpfunc.contract.MyOrderContract;

import java.util.List;

public class MyOrderPresenterImpl extends MyOrderContract.Presenter {
    @Override
    public void setConfirmMyOrder(List<OrderMemberBean> selectids, List<OrderMemberBean> receiveids, String orderType) {
        // Both lists must contain at least one member. A null or empty list makes getIdStr return
        // an empty string, which sends control to the toast branch.
        if(!EmptyUtils.isEmpty(getIdStr(selectids))&&!EmptyUtils.isEmpty(getIdStr(receiveids))) {
            mView.showProgressingDialog();
            CommonSubscriber<List<String>> subscriber = new CommonSubscriber<List<String>>(
                    new SubscriberListener() {

                        @Override
                        public void onNext(Object t) {
                            mView.dismissProgressDialog();
                            mView.confirmSuccess();
                        }

                        @Override
                        public void onError(String msg, int code) {
                            mView.dismissProgressDialog();
                            mView.showToastMsg(msg);
                        }
                    });
            rxManager.add(subscriber);
        }else{
            mView.showToastMsg("请至少选择一条待选项");
        }
    }

    @Override
    public void setCancelMyOrder(List<OrderMemberBean> selectids, List<OrderMemberBean> receiveids, String orderType) {
        // This uses the same rule as confirm: both lists must be non-empty before the dialog is
        // shown.
        if(!EmptyUtils.isEmpty(getIdStr(selectids))&&!EmptyUtils.isEmpty(getIdStr(receiveids))) {
            mView.showProgressingDialog();
            CommonSubscriber<List<String>> subscriber = new CommonSubscriber<List<String>>(
                    new SubscriberListener() {

                        @Override
                        public void onNext(Object t) {
                            mView.dismissProgressDialog();
                            mView.cancelSuccess();
                        }

                        @Override
                        public void onError(String msg, int code) {
                            mView.dismissProgressDialog();
                            mView.showToastMsg(msg);
                        }
                    });
            rxManager.add(subscriber);
        }else{
            mView.showToastMsg("请至少选择一条待选项");
        }
    }

    @Override
    public void setSureMyOrder(List<OrderMemberBean> receiveids, String orderType) {
        // Unlike confirm and cancel, this action checks no list before showing the dialog.
        mView.showProgressingDialog();
        CommonSubscriber<List<String>> subscriber = new CommonSubscriber<List<String>>(
                new SubscriberListener() {

                    @Override
                    public void onNext(Object t) {
                        mView.dismissProgressDialog();
                        mView.sureSuccess();
                    }

                    @Override
                    public void onError(String msg, int code) {
                        mView.dismissProgressDialog();
                        mView.showToastMsg(msg);
                    }
                });
        rxManager.add(subscriber);
    }

    /**
     * Joins each member's select id with commas and no trailing comma. For example, ids 3, 7, 9
     * give "3,7,9", and a single id 5 gives "5". A null select id is concatenated as the text
     * "null".
     */
    private String getIdStr(List<OrderMemberBean> orderMembers){
        String idStr = "";
        if(EmptyUtils.isEmpty(orderMembers)){
            return "";
        }else{
            int j = 0;
            for (int i = 0 ; i<orderMembers.size(); i++) {
                // j always equals i, so every element except the last gets a comma after it.
                if(j<orderMembers.size()-1) {
                    idStr = idStr + orderMembers.get(i).getSelect_id()+ ",";
                }else{
                    idStr = idStr + orderMembers.get(i).getSelect_id();
                }
                j++;
            }
            return idStr;
        }
    }
}
