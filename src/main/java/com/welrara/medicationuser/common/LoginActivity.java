/*
 * Login screen. The login button first asks for the phone-state permission through HiPermission;
 * once it is granted, the account and password text goes to LoginPresenterImpl. The presenter
 * reports back through loginSuccess, which opens MainActivity and closes this screen. The register
 * and forgot-password links both open RegisterActivity and are told apart by its TYPE extra.
 */
package com.welrara.medicationuser.common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.utils.LogUtils;
import com.common.utils.ScreenUtils;
import com.common.widget.editview.DeleteEditText;
import com.welrara.medicationuser.MainActivity;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mvpfunc.contract.LoginContract;
import com.welrara.medicationuser.mvpfunc.presenter.LoginPresenterImpl;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * Acts as the View of LoginContract; the presenter created below calls loginSuccess when login
 * succeeds.
 */
public class LoginActivity extends BaseMvpActivity<LoginPresenterImpl> implements LoginContract.View {


    private DeleteEditText evAccount;
    private DeleteEditText evPassword;
    private TextView tvRegister;
    private TextView tvForgetpwd;
    private Button btnLogin;


    @Override
    protected LoginPresenterImpl createPresenterInstance() {
        return new LoginPresenterImpl();
    }

    @Override
    protected void setStatusBar() {
        ScreenUtils.setTextColorStatusBar((Activity) context, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onViewCreated() {
        evAccount = findViewById(R.id.ev_account);
        evPassword = findViewById(R.id.ev_password);
        tvRegister = findViewById(R.id.tv_register);
        tvForgetpwd = findViewById(R.id.tv_forgetpwd);
        btnLogin = findViewById(R.id.btn_login);

    }

    @Override
    protected void doLogicFunc() {
        attachClickListener(btnLogin);
        attachClickListener(tvRegister);
        attachClickListener(tvForgetpwd);
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == btnLogin.getId()) {
           // Login starts only from the permission callback, not directly from the click.
           requestCodePermission();
        } else if (view.getId() == tvRegister.getId()) {
            Intent intent=new Intent(context,RegisterActivity.class);
            // TYPE 1 opens RegisterActivity in registration mode.
            intent.putExtra(RegisterActivity.TYPE, 1);
            startActivity(intent);
        } else if (view.getId() == tvForgetpwd.getId()) {
            Intent intent=new Intent(context,RegisterActivity.class);
            // TYPE 2 opens it in password-recovery mode.
            intent.putExtra(RegisterActivity.TYPE, 2);
            startActivity(intent);
        }
    }

    @Override
    public void loginSuccess() {
        // Closes the progress dialog, opens the main screen, then finishes so that going back from
        // the main screen does not return to login.
        dismissProgressDialog();
        gotoActivity(MainActivity.class);
        finish();
    }


    private void requestCodePermission() {
        HiPermission.create(context)
                .checkSinglePermission("android.permission.READ_PHONE_STATE",
                        new PermissionCallback() {
                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onDeny(String permisson, int position) {
                                // When the permission is denied, no login is attempted and only a
                                // log line is written.
                                LogUtils.i("ondeny");
                            }

                            @Override
                            public void onGuarantee(String permisson, int position) {
                                // Both fields are read when the permission is granted, so the
                                // current text at that moment is what gets sent.
                                presenter.goToLogin(getEditTextStr(evAccount),getEditTextStr(evPassword));
                            }
                        });
    }
}
