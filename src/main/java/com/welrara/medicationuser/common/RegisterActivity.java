/*
 * Shared screen for registration (TYPE 1, the default) and password recovery (TYPE 2). The user
 * enters a phone number, requests an SMS code once the number matches the mobile pattern, then
 * enters the code. Registration sends the code to RetrievePresenterImpl for checking and continues
 * in checkSuccess; recovery passes phone and code straight on. Both paths forward phone, code and
 * type to RetrieveActivity and close this screen.
 */
package com.welrara.medicationuser.common;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.utils.EmptyUtils;
import com.common.utils.RegexUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SpannableStringUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.textview.CountdownButton;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mvpfunc.contract.RetriveContract;
import com.welrara.medicationuser.mvpfunc.presenter.RetrievePresenterImpl;

public class RegisterActivity extends BaseMvpActivity<RetrievePresenterImpl> implements RetriveContract.View {

    private int type;
    /**
     * Extra key for the mode; setNavigation reads the literal "TYPE", which has the same value.
     */
    public static final String TYPE = "TYPE";

    private DeleteEditText evPhone;
    private DeleteEditText evCode;
    private CountdownButton tvVerify;
    private Button btnRegister;
    private TextView tvLogin;

    @Override
    protected RetrievePresenterImpl createPresenterInstance() {
        return new RetrievePresenterImpl();
    }

    @Override
    protected void setNavigation() {
        // A missing extra defaults to 1, registration; any other value titles the screen as
        // recovery.
        type = getIntent().getIntExtra("TYPE", 1);
        setNavigationBack(type == 1 ? "注册" : "找回密码");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onViewCreated() {
        evPhone = (DeleteEditText) findViewById(R.id.ev_phone);
        evCode = (DeleteEditText) findViewById(R.id.ev_code);
        tvVerify = (CountdownButton) findViewById(R.id.tv_verify);
        btnRegister = (Button) findViewById(R.id.btn_register);
        tvLogin = (TextView) findViewById(R.id.tv_login);
    }

    @Override
    protected void doLogicFunc() {
        tvLogin.setText(SpannableStringUtils.getBuilder("已有账号？")
                .append("立即登录")
                .setForegroundColor(ResourceUtils.getColor(context, R.color.c_FE6F4E))
                .create());
        setVerifyView();
        attachClickListener(btnRegister);
        attachClickListener(tvLogin);
    }

    private void setVerifyView() {
        // The code button starts disabled; the phone watcher enables it.
        tvVerify.setEnabled(false);
        tvVerify.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View view) {
                // Checks emptiness first, then exact mobile format, before asking the presenter to
                // send a code for this mode.
                if (EmptyUtils.isEmpty(getEditTextStr(evPhone))) {
                    showToastMsg("请输入手机号");
                } else if (!RegexUtils.isMobileExact(getEditTextStr(evPhone))) {
                    showToastMsg("手机号不正确");
                } else {
                    presenter.getSmsCode(getEditTextStr(evPhone),type);
                }
            }
        });
        evPhone.addTextChangedListener(textWatcher);
    }

    /**
     * Created as a field initializer, so it exists before setVerifyView attaches it to the phone
     * field.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enables the code button once the phone text is a complete mobile number.
            if (EmptyUtils.isNotEmpty(getEditTextStr(evPhone))) {
                if (RegexUtils.isMobileExact(getEditTextStr(evPhone))) {
                    tvVerify.setEnabled(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onViewClicked(View view) {

        if (view.getId() == btnRegister.getId()) {
                // In recovery mode only emptiness of the code is checked here before it is handed
                // to RetrieveActivity; in registration mode the presenter checks phone, type and
                // code and calls checkSuccess when it passes.
                if (type == 2) {
                    if (EmptyUtils.isEmpty(getEditTextStr(evCode))) {
                        showToastMsg("请输入验证码");
                    } else {
                        Intent intent=new Intent(context,RetrieveActivity.class);
                        intent.putExtra("PHONE",getEditTextStr(evPhone));
                        intent.putExtra("CODE",getEditTextStr(evCode));
                        intent.putExtra("TYPE",type);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    presenter.checkSmsCode(getEditTextStr(evPhone),type,getEditTextStr(evCode));
                }

        } else if (view.getId() == tvLogin.getId()) {
           // The login link returns to the previous screen instead of opening a new one.
           onBackPressed();
        }
    }

    /**
     * success and findsuccess belong to the contract and do nothing here.
     */
    @Override
    public void success() {

    }

    @Override
    public void findsuccess() {

    }

    @Override
    public void checkSuccess() {
        // Sends the same extras as the recovery path, so RetrieveActivity gets phone, code and
        // type in both modes; finish removes this screen from the back stack.
        Intent intent=new Intent(context,RetrieveActivity.class);
        intent.putExtra("PHONE",getEditTextStr(evPhone));
        intent.putExtra("CODE",getEditTextStr(evCode));
        intent.putExtra("TYPE",type);
        startActivity(intent);
        finish();
    }
}
