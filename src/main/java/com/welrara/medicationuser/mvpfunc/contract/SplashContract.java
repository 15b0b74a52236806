/*
 * Splash contract: the presenter checks whether this is the first start, with or without a time
 * view, image and skip button, and setSplashPic loads into an ImageView. The view exposes three
 * routes: guide, main or login.
 */
package com.welrara.medicationuser.mvpfunc.contract;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.mvp.BaseMView;
import com.common.mvp.BasePresenter;

public interface SplashContract {

    interface View extends BaseMView {

        void readyToGuide();

        void readyToMain();

        void readyToLogin();
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void checkIsFirstIn(TextView timeView, ImageView imageView, Button skipButton);

        public abstract void checkIsFirstIn();

        /**
         * 获取启动图片
         */
        public abstract void setSplashPic(ImageView imgSplash);
    }
}
