/*
 * Lets the user change their nickname. The save button checks that the field is not empty and
 * sends the text through UserMethods.setNickName. On success it updates the EaseUI current-user
 * nickname, posts a NICKNAME_SET_SUCCESS RxBus event and closes the screen.
 */
package com.welrara.medicationuser.mine;

import android.view.View;
import android.widget.Button;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.widget.editview.DeleteEditText;
import com.hyphenate.easeui.controller.EaseUI;
import com.welrara.medicationuser.R;

/**
 * 昵称修改
 */
public class NameSettingActivity extends BaseMvpActivity {

    private DeleteEditText evName;
    private Button btnSave;

    /**
     * No presenter is used here; the request goes straight through UserMethods.
     */
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("修改昵称");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_name;
    }

    @Override
    protected void onViewCreated() {
        evName = (DeleteEditText) findViewById(R.id.ev_name);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void doLogicFunc() {
        attachClickListener(btnSave);
    }

    /**
     * Only btnSave is given a click listener, so every click that reaches this method is a save
     * request.
     */
    @Override
    protected void onViewClicked(View v) {
        reqHttpData();
    }

    private void reqHttpData(){
        // An empty field stops here with a toast, before any progress dialog is shown or request
        // sent.
        if(EmptyUtils.isEmpty(getEditTextStr(evName))){
            showToastMsg("请设置昵称");
            return;
        }

        showProgressingDialog();
        CommonSubscriber subscriber = new CommonSubscriber<String>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                showToastMsg("昵称修改成功");
                EaseUI.getInstance().getUserProfileManager().setCurrentUserNick(getEditTextStr(evName));
                // PersonalActivity listens for this key and reloads the user info when the value
                // is true.
                RxBus.getDefault().post(new RxKeyEvent("NICKNAME_SET_SUCCESS",true));
                onBackPressed();
            }

            @Override
            public void onError(String errorStr,int errorCode) {
                dismissProgressDialog();
                showToastMsg(errorStr);
                statusError();
            }
        });
        // The text is sent as it stands when the button is pressed; the response body is not read,
        // and onNext only signals success.
        UserMethods.getInstance().setNickName(subscriber,getEditTextStr(evName));

        rxManager.add(subscriber);
    }
}
