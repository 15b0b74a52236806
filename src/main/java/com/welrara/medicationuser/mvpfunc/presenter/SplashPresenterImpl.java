/*
 * Decides the first screen from the saved user. With a user present it logs the chat client in
 * with that user's stored credentials and goes to the main screen at once; otherwise it goes to
 * login. There is no countdown or guide step.
 */
package com.welrara.medicationuser.mvpfunc.presenter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.UserBean;
import com.common.utils.EmptyUtils;
import com.hyphenate.chat.EMClient;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.mvpfunc.contract.SplashContract;

/**
 * 启动页：有已登录的用户进入首页，否则进入登录页（没有引导页）
 */
public class SplashPresenterImpl extends SplashContract.Presenter {

    @Override
    public void checkIsFirstIn(TextView timeView, ImageView imageView, Button skipButton) {
        // The picture is set before routing, so it is already in place when the view acts on
        // readyToMain or readyToLogin.
        setSplashPic(imageView);
        checkIsFirstIn();
    }

    @Override
    public void checkIsFirstIn() {
        UserBean user = DataCenter.getInstance().getUserBean();
        if (EmptyUtils.isNotEmpty(user)) {
            // 聊天账号随已保存的用户一起登录
            EMClient.getInstance().login(user.getEasemobUsername(), user.getEasemobPassword());
            mView.readyToMain();
        } else {
            mView.readyToLogin();
        }
    }

    @Override
    public void setSplashPic(ImageView imgSplash) {
        imgSplash.setImageResource(R.mipmap.pic_splash);
    }
}
