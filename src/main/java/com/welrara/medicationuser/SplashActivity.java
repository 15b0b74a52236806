/*
 * Lets the presenter decide where to go, then opens that screen and finishes itself so back does
 * not return to the splash.
 */
package com.welrara.medicationuser;

import android.widget.ImageView;

import com.common.mvp.BaseMvpActivity;
import com.welrara.medicationuser.common.LoginActivity;
import com.welrara.medicationuser.mvpfunc.contract.SplashContract;
import com.welrara.medicationuser.mvpfunc.presenter.SplashPresenterImpl;

/**
 * 启动页：已登录进入首页，否则进入登录
 */
public class SplashActivity extends BaseMvpActivity<SplashPresenterImpl> implements SplashContract.View {

    private ImageView ivSplash;

    @Override
    protected SplashPresenterImpl createPresenterInstance() {
        return new SplashPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onViewCreated() {
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
    }

    @Override
    protected void doLogicFunc() {
        presenter.setSplashPic(ivSplash);
        // The check answers through the View callbacks below.
        presenter.checkIsFirstIn();
    }

    @Override
    public void readyToGuide() {
        // The guide route ends at the login screen too.
        readyToLogin();
    }

    @Override
    public void readyToMain() {
        gotoActivity(MainActivity.class);
        // Finishing removes the splash from the back stack.
        finish();
    }

    @Override
    public void readyToLogin() {
        gotoActivity(LoginActivity.class);
        finish();
    }
}
