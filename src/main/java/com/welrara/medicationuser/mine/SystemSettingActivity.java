/*
 * Builds the settings menu and handles logout. setItemView fills a BaseItemLayout with five text
 * rows, and their click positions map to password settings, the help list, feedback, about, and
 * version. The version row has no arrow and shows the app's version name on its right. The logout
 * button goes through logoutJpush, which on success clears login data, finishes all activities and
 * opens LoginActivity.
 */
package com.welrara.medicationuser.mine;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.params.JpushLogOutParams;
import com.common.retrofit.methods.JpushOutMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.ActivityStack;
import com.common.utils.AppUtils;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.config.ConfigAttrs;
import com.common.widget.itemview.config.Mode;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.base.AboutUsActivity;
import com.welrara.medicationuser.common.LoginActivity;
import com.welrara.medicationuser.home.message.SystemMsgListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseMvpActivity {
    private BaseItemLayout itemLayout;
    private Button btnLogout;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("系统设置");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_sys;
    }

    @Override
    protected void onViewCreated() {
        itemLayout = (BaseItemLayout) findViewById(R.id.layout);
        btnLogout = (Button) findViewById(R.id.btn_logout);
    }

    @Override
    protected void doLogicFunc() {
        setItemView();
        attachClickListener(btnLogout);
    }

    private void setItemView() {
        // The order of this list fixes the positions used by the click switch below; index 4 is
        // the version row. Adding or reordering entries means updating the index-4 settings and
        // the switch cases together.
        List<String> valueList = new ArrayList<>();
        valueList.add("密码修改");
        valueList.add("帮助中心");
        valueList.add("意见反馈");
        valueList.add("关于我们");
        valueList.add("版本信息");
        ConfigAttrs attrs = new ConfigAttrs();
        // setItemMode(Mode.TEXT) sets the default for every row. Index 4 is then overridden to
        // TEXT_NOARROW and given the version name as its right text.
        attrs.setValueList(valueList)
                .setItemMode(Mode.TEXT)
                .setItemMode(4, Mode.TEXT_NOARROW)
                .setRightText(4, AppUtils.getVersionName())
                .setMarginRight(15)
                .setArrowResId(R.mipmap.icon_next_base);
        itemLayout.setConfigAttrs(attrs).create();
        itemLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        gotoActivity(PwdSettingActivity.class);
                        break;
                    case 1:
                        // The help row opens SystemMsgListActivity with a TYPE extra of 0.
                        Intent intent = new Intent(context, SystemMsgListActivity.class);
                        intent.putExtra("TYPE", 0);
                        startActivity(intent);
                        break;
                    case 2:
                        gotoActivity(FeedBackActivity.class);
                        break;
                    case 3:
                        gotoActivity(AboutUsActivity.class);
                        break;
                    case 4:
                        // The version row shows a fixed message with a close-type dialog; no
                        // version request is made.
                        CommonDialog dialog = newCommonDialog("当前为最新版本");
                        dialog.setDialogType(CommonDialog.TYPE.CLOSE);

                        break;
                }
            }
        });
    }

    @Override
    protected void onViewClicked(View view) {
        // Only the logout button is attached, but its id is still checked before acting.
        if (view.getId() == btnLogout.getId()) {
            logoutJpush();
        }
    }

    private void logoutJpush() {
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                // The login data is cleared only after the server confirms the logout. If the
                // request fails, the user stays signed in and is shown the error.
                DataCenter.getInstance().deleteLoginDataInfo();
                // All activities are finished first, and LoginActivity is then opened as the
                // screen left showing.
                ActivityStack.getInstance().finishAllActivity();
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onError(String msg, int code) {
                showToastMsg(msg);
            }
        });
        JpushLogOutParams params = new JpushLogOutParams(1);
        JpushOutMethods.getInstance().logoutJpush(subscriber, params);
        rxManager.add(subscriber);
    }

}
