/*
 * Lets the user change their password with two masked fields built in a BaseItemLayout.
 * setItemView creates the two rows, and initView takes their edit views, limits them to 20
 * characters and hides the input. On the button press, the fields are checked in turn and
 * UserMethods.updatePwd is called with the old and new values. Success deletes the saved login
 * data, finishes the activity stack and opens LoginActivity.
 */
package com.welrara.medicationuser.mine;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.ActivityStack;
import com.common.utils.EmptyUtils;
import com.common.utils.RegexUtils;
import com.common.utils.ResourceUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.config.ConfigAttrs;
import com.common.widget.itemview.config.Mode;
import com.common.widget.itemview.item.CenterEditItem;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码设置
 */
public class PwdSettingActivity extends BaseMvpActivity {

    private BaseItemLayout baseItemLayout;
    private Button btnSave;
    private DeleteEditText evPwdOld;
    private DeleteEditText evPwdNew;
    /**
     * No presenter is used here; the request goes straight through UserMethods.
     */
    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("密码修改");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_formview;
    }

    @Override
    protected void onViewCreated() {
        baseItemLayout = (BaseItemLayout) findViewById(R.id.layout);
        btnSave = (Button) findViewById(R.id.btn_save);
    }

    @Override
    protected void doLogicFunc() {
        btnSave.setText("修改");
        setItemView();
        attachClickListener(btnSave);
    }

    private void setItemView(){
        List<String> items = new ArrayList<>();
        List<String> hintList = new ArrayList<>();
        hintList.add("请输入原密码");
        hintList.add("请输入新密码 字母开头 6-20位");
        items.add("原密码");
        items.add("新密码");
        ConfigAttrs attrs = new ConfigAttrs();
        // Labels and hints are matched by index: row 0 is the old password and row 1 the new one.
        attrs.setValueList(items)
                .setMarginLeft(95)
                .setValueCenterList(hintList)
                .setCenterTextSize(12)
                .setCenterTextColor(ResourceUtils.getColor(context,R.color.normal_text_color))
                .setCenterTextHintColor(ResourceUtils.getColor(context,R.color.normal_hint_text_color))
                .setItemMode(Mode.CENTER_EDIT);
        baseItemLayout.setConfigAttrs(attrs).create();
        // initView must run after create(), because it reads the edit views that create() built.
        initView();
    }

    private void initView() {
        CenterEditItem centerEditItem0 = (CenterEditItem) baseItemLayout.getViewList().get(0);
        evPwdOld = centerEditItem0.getCenterEditView();
        // LengthFilter(20) blocks input past 20 characters, and the password variation hides the
        // typed text.
        evPwdOld.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        evPwdOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        CenterEditItem centerEditItem1 = (CenterEditItem) baseItemLayout.getViewList().get(1);
        evPwdNew = centerEditItem1.getCenterEditView();
        evPwdNew.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        evPwdNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /**
     * btnSave is the only view given a listener, so any click here starts the change.
     */
    @Override
    protected void onViewClicked(View v) {
        reqChangePwd();
    }

    private void reqChangePwd(){
        // Checks run in order: old password empty, new password empty, then new password failing
        // RegexUtils.isPassword. The first check that fails shows a toast and returns without
        // sending a request.
        if(EmptyUtils.isEmpty(getEditTextStr(evPwdOld))){
            showToastMsg("请输入原密码");
            return;
        }
        if(EmptyUtils.isEmpty(getEditTextStr(evPwdNew))){
            showToastMsg("请输入新密码");
            return;
        }

        if(!RegexUtils.isPassword(getEditTextStr(evPwdNew))){
            showToastMsg("新密码必须字母开头6-12位");
            return;
        }

        showProgressingDialog();
        CommonSubscriber subscriber = new CommonSubscriber<String>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                dismissProgressDialog();
                showToastMsg("密码修改成功");
                // The login data is deleted and every activity on ActivityStack is finished before
                // LoginActivity opens, so the user has to sign in again.
                DataCenter.deleteLoginDataInfo();
                ActivityStack.getInstance().finishAllActivity();
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onError(String errorStr,int errorCode) {
                dismissProgressDialog();
                showToastMsg(errorStr);
            }
        });
        // Both values are read from the fields as they stand at the moment of the press.
        UserMethods.getInstance().updatePwd(subscriber,getEditTextStr(evPwdOld),getEditTextStr(evPwdNew));
        rxManager.add(subscriber);
    }

}
