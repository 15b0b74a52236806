/*
 * Collects free-text feedback and posts it to the server. doLogicFunc links the edit text to its
 * counter view with a limit of MAXCOUNT and registers the submit button. A click sends the text
 * through UserMethods.insertFeedback unless it is empty, keeps a progress dialog open until the
 * reply comes, and leaves the screen on success.
 */
package com.welrara.medicationuser.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.editview.CountEditText;
import com.welrara.medicationuser.R;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseMvpActivity{
    private CountEditText countEditText;
    private TextView textView;
    private Button btnSubmit;
    /**
     * Limit passed to the counter view together with the text view that shows the count.
     */
    private final int MAXCOUNT = 200;
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("意见反馈");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onViewCreated() {
        countEditText = (CountEditText) findViewById(R.id.ev_notice);
        textView = (TextView) findViewById(R.id.tv_count);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void doLogicFunc() {
        countEditText.setCountView(textView,MAXCOUNT);
        attachClickListener(btnSubmit);
    }

    @Override
    protected void onViewClicked(View view) {
        // Every attached click is treated as submit; btnSubmit is the only view attached here.
        reqHttpData();
    }

    private void reqHttpData() {
        // Empty input stops before the progress dialog opens, so nothing is left to dismiss.
        if (EmptyUtils.isEmpty(getEditTextStr(countEditText))){
            showToastMsg("请输入反馈内容");
            return;
        }
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                showToastMsg("提交成功");
                // Only a successful submit closes the screen; on error the text stays for another
                // try.
                onBackPressed();
            }

            @Override
            public void onError(String e, int code) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        UserMethods.getInstance().insertFeedback(subscriber, getEditTextStr(countEditText));
        rxManager.add(subscriber);
    }
}
