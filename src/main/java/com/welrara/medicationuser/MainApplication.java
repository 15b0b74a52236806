/*
 * Initialises the app-wide helpers once, when the process starts and before any activity runs.
 */
package com.welrara.medicationuser;

import android.app.Application;

import com.common.retrofit.entity.DataCenter;
import com.common.utils.AppUtils;
import com.common.utils.SPUtils;
import com.common.widget.toast.ToastManager;
import com.hyphenate.easeui.controller.EaseUI;
import com.umeng.socialize.UMShareAPI;

/**
 * 应用入口：初始化一次全局使用的组件
 */
public class MainApplication extends Application {

    /**
     * Static so other screens can reach the share API created here.
     */
    public static UMShareAPI sUMShareAPI;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.init(this);
        SPUtils.init(this);
        // Must come before any showShortToast call, which throws until a context is set.
        ToastManager.init(this);
        DataCenter.init(this);
        EaseUI.getInstance().init(this);
        sUMShareAPI = UMShareAPI.get(this);
    }
}
