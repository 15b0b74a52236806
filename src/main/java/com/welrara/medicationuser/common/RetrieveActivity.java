/*
 * Takes a phone number and a verification code from the intent and collects a new password. On
 * submit it asks the presenter either to reset the password or to register. The presenter reports
 * back through the View callbacks, and both success callbacks close the screen.
 */
package com.welrara.medicationuser.common;

import android.view.View;
import android.widget.Button;

import com.common.mvp.BaseMvpActivity;
import com.common.widget.editview.DeleteEditText;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mvpfunc.contract.RetriveContract;
import com.welrara.medicationuser.mvpfunc.presenter.RetrievePresenterImpl;

/**
 * 设置密码：TYPE 1 注册，TYPE 2 找回密码，完成后回到登录
 */
public class RetrieveActivity extends BaseMvpActivity<RetrievePresenterImpl> implements RetriveContract.View {

    private int type;
    private String phone;
    private String code;
    private DeleteEditText evPassword;
    private Button btnSubmit;

    @Override
    protected RetrievePresenterImpl createPresenterInstance() {
        return new RetrievePresenterImpl();
    }

    @Override
    protected void setNavigation() {
        // Read in setNavigation rather than onViewCreated because the title depends on it. A
        // missing TYPE counts as 1.
        type = getIntent().getIntExtra("TYPE", 1);
        setNavigationBack(type == 1 ? "设置密码" : "重置密码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_retrieve;
    }

    @Override
    protected void onViewCreated() {
        phone = getIntent().getStringExtra("PHONE");
        code = getIntent().getStringExtra("CODE");
        evPassword = (DeleteEditText) findViewById(R.id.ev_password);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void doLogicFunc() {
        attachClickListener(btnSubmit);
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == btnSubmit.getId()) {
            // Only type 2 resets the password with the code. Every other value registers without
            // the code.
            if (type == 2) {
                presenter.forgetPwd(phone, getEditTextStr(evPassword), code);
            } else {
                presenter.register(phone, getEditTextStr(evPassword));
            }
        }
    }

    @Override
    public void success() {
        finish();
    }

    @Override
    public void findsuccess() {
        finish();
    }

    /**
     * Nothing happens on this callback in this screen.
     */
    @Override
    public void checkSuccess() {
    }
}
