/*
 * Fills the view's room and site lists and submits a new question. getRoomData(type) fetches the
 * top-level classifications of type with pid 0. For each result it then sends a second request for
 * that entry's children, using its classifyId as pid and its sort to choose the target list.
 * create sends the question parameters and reports success, or one fixed failure toast.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import com.common.retrofit.entity.params.CreateQuestionParams;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.methods.ClassifyMethods;
import com.common.retrofit.methods.QuestionMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.mvpfunc.contract.QuestionCreateContract;

import java.util.List;

public class QuestionCreatePresenterImpl extends QuestionCreateContract.Presenter {
    @Override
    public void getRoomData(final String type, int pid, final int sort) {
        CommonSubscriber<List<ClassifyBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<ClassifyBean>>() {
            @Override
            public void onNext(List<ClassifyBean> classifyBeans) {
                if (EmptyUtils.isNotEmpty(classifyBeans)) {
                    // Example: a parent with sort 1 fills the room list and a parent with sort 2
                    // fills the site list. Any other sort, or an empty child list, leaves the view
                    // unchanged.
                    if (sort == 1)
                        mView.setRoomData(classifyBeans);
                    else if (sort == 2)
                        mView.setSiteData(classifyBeans);
                }
            }

            // Errors from either lookup leave both lists unchanged and show nothing to the user.
            @Override
            public void onError(String msg, int resultCode) {

            }
        });
        ClassifyMethods.getInstance().findByType(subscriber, type, pid);
        rxManager.add(subscriber);
    }

    @Override
    public void getRoomData(final String type) {
        CommonSubscriber<List<ClassifyBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<ClassifyBean>>() {
            @Override
            public void onNext(List<ClassifyBean> classifyBeans) {
                if (EmptyUtils.isNotEmpty(classifyBeans)) {
                    for (ClassifyBean classifyBean : classifyBeans) {
                        // One nested request is sent per parent, and all are in flight together.
                        // If two parents share a sort, whichever response arrives last sets that
                        // list.
                        getRoomData(type, classifyBean.getClassifyId(), classifyBean.getSort());
                    }
                }
            }

            @Override
            public void onError(String msg, int resultCode) {

            }
        });
        ClassifyMethods.getInstance().findByType(subscriber, type, 0);
        rxManager.add(subscriber);
    }

    @Override
    public void create(CreateQuestionParams params) {
        mView.showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {
                mView.dismissProgressDialog();
                mView.createSuccess();
            }

            @Override
            public void onError(String msg, int resultCode) {
                mView.dismissProgressDialog();
                // The server's message is not shown, so every failure produces the same toast.
                mView.showToastMsg("问答创建失败");
            }
        });
        QuestionMethods.getInstance().ask(subscriber, params);
        rxManager.add(subscriber);
    }
}
