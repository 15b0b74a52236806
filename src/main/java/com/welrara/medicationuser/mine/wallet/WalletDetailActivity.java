/*
 * Wallet screen that shows balance, commission and points fetched from the server, and routes to
 * the withdraw, transfer, record and WeChat commission screens. reqHttpData fills number and
 * numberCommissionMoney, which the click handlers check and pass as Intent extras; until the first
 * reply both stay 0, so the withdraw buttons only toast. An RxBus subscription reloads the figures
 * whenever a withdraw screen posts WITHDRAW_SUCCESS or WITHDRAW_COMMISSION_SUCCESS with true. The
 * WeChat path first obtains an openid through Umeng when the user has none, and that relies on
 * onActivityResult being forwarded to UMShareAPI.
 */
package com.welrara.medicationuser.mine.wallet;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.entity.result.WalletBean;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.navigation.WidgetButton;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrara.medicationuser.MainApplication;
import com.welrara.medicationuser.R;

import java.util.Map;

import rx.functions.Action1;

/**
 * Description:   我的钱包界面
 */

public class WalletDetailActivity extends BaseMvpActivity {

    private Button btnSave, btnUse;
    private Button btnZhuanZhang;
    private Button btnCommissionMoneySave, btnCommissionMoneySaveWeChat;
    private TextView tvBalance, tvIntegrate, tvCommissionMoney;
    private WidgetButton btnRight;
    /**
     * Balance from the last successful load; it is also the amount handed to the withdraw and
     * transfer screens.
     */
    private float number;
    /**
     * Commission from the last successful load; it is handed to both commission withdraw screens.
     */
    private float numberCommissionMoney;
    private LinearLayout llBalance, llJiFen;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        //设置右边文字
        btnRight = new WidgetButton(context, R.string.string_record);
        // The record button lives in the navigation bar, yet its id is matched in onViewClicked
        // the same way as the layout views.
        getNavigationBar().setRightMenu(btnRight);
        setNavigationBack("我的钱包");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_wallet;
    }

    @Override
    protected void onViewCreated() {
        // Puts the page into its loading state; the reply to reqHttpData switches it to content,
        // empty or error.
        statusLoading();
        tvBalance = findViewById(R.id.tv_balance);
        tvCommissionMoney = findViewById(R.id.tv_commission_money);
        tvIntegrate = findViewById(R.id.tv_integrate);
        btnCommissionMoneySave = findViewById(R.id.btn_commission_money_save);
        btnCommissionMoneySaveWeChat = findViewById(R.id.btn_commission_money_save_wechat);
        btnSave = findViewById(R.id.btn_save);
        btnUse = findViewById(R.id.btn_use);
        btnZhuanZhang = findViewById(R.id.btn_zhuangzhang);
        llBalance = findViewById(R.id.ll_balance);
        llJiFen = findViewById(R.id.ll_jifen);
    }

    @Override
    protected void doLogicFunc() {
        // The request starts before the listeners are attached. A click before the reply arrives
        // still sees number and numberCommissionMoney at 0.
        reqHttpData();
        attachClickListener(btnSave);
        attachClickListener(btnCommissionMoneySave);
        attachClickListener(btnCommissionMoneySaveWeChat);

        attachClickListener(btnUse);
        attachClickListener(btnRight);
        attachClickListener(btnZhuanZhang);
        attachClickListener(llBalance);
        attachClickListener(llJiFen);

        // The subscription goes into rxManager with the activity's other subscribers.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class).subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent rxKeyEvent) {
                if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "WITHDRAW_SUCCESS")) {
                    // getValue is cast to boolean, so these events must carry a Boolean; both
                    // withdraw screens post true.
                    if ((boolean) rxKeyEvent.getValue()) {
                        reqHttpData();
                    }
                } else if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "WITHDRAW_COMMISSION_SUCCESS")) {
                    if ((boolean) rxKeyEvent.getValue()) {
                        reqHttpData();
                    }
                }
            }
        }));
    }

    @Override
    protected void onViewClicked(View v) {
        if (v.getId() == btnSave.getId()) {
            // 去认证
            if (DataCenter.getInstance().getUserBean().getIsAuth()!=2) {
                final CommonDialog commonDialog = newCommonDialog("你还未实名认证！");
                commonDialog.setDialogType(CommonDialog.TYPE.SURE);
                commonDialog.setFuncText("去认证");
                commonDialog.setBtnFunc(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        commonDialog.dismiss();
                        onBackPressed();
                    }
                });
            } else {
                // A balance of zero or less stops here. WithdrawDetailActivity then also requires
                // at least 2.0.
                if (number <= 0.0f) {
                    showToastMsg("余额不足");
                    return;
                } else {
                    Intent intent = new Intent(context, WithdrawDetailActivity.class);
                    intent.putExtra(WithdrawDetailActivity.NUMBER, number);
                    startActivity(intent);
                }
            }


        } else if (v.getId() == btnRight.getId()) {
            Intent intent = new Intent(this, RecordTwoListActivity.class);
            // Opens the record list with position 0.
            intent.putExtra("position", 0);
            startActivity(intent);

        } else if (v.getId() == btnZhuanZhang.getId()) {

            Intent intent = new Intent(context, ZhuanZhangActivity.class);
            // The transfer screen receives the current balance under its own MONEY key.
            intent.putExtra(ZhuanZhangActivity.MONEY, number);
            startActivity(intent);

        } else if (v.getId() == llBalance.getId()) {
            gotoActivity(BanlanceRecordActivity.class);
        } else if (v.getId() == llJiFen.getId()) {
            gotoActivity(JiFenRecordActivity.class);
        } else if (v.getId() == btnCommissionMoneySave.getId()) {
            // Same verification rule as the balance withdrawal: anything other than 2 shows the
            // dialog.
            if (DataCenter.getInstance().getUserBean().getIsAuth()!=2) {
                final CommonDialog commonDialog = newCommonDialog("你还未实名认证！");
                commonDialog.setDialogType(CommonDialog.TYPE.SURE);
                commonDialog.setFuncText("去认证");
                commonDialog.setBtnFunc(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        commonDialog.dismiss();
                        onBackPressed();
                    }
                });
            } else {
                if (numberCommissionMoney <= 0.0f) {
                    showToastMsg("没有可提现额度");
                    return;
                } else {
                    // CommissionDetailActivity receives the commission under its own NUMBER key.
                    Intent intent = new Intent(context, CommissionDetailActivity.class);
                    intent.putExtra(CommissionDetailActivity.NUMBER, numberCommissionMoney);
                    startActivity(intent);
                }
            }

        } else if (v.getId() == btnCommissionMoneySaveWeChat.getId()) {
            // An empty or null openId triggers WeChat authorization first; otherwise the amount
            // check runs straight away.
            if (TextUtils.isEmpty(DataCenter.getInstance().getUserBean().getOpenId())) {
                MainApplication.sUMShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // The openid is uploaded and also stored on the cached user bean, so the
                        // next press takes the direct branch without waiting for the upload
                        // result.
                        uploadOpenId(map.get("openid"));
                        DataCenter.getInstance().getUserBean().setOpenId(map.get("openid"));
                        // Same threshold as the direct path: for example, commission 0.0 gives a
                        // toast and no screen opens.
                        if (numberCommissionMoney <= 0.0f) {
                            showToastMsg("没有可提现额度");
                        } else {
                            Intent intent = new Intent(context, WXCommissionDetailActivity.class);
                            intent.putExtra(WXCommissionDetailActivity.NUMBER, numberCommissionMoney);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        showToastMsg("登录失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        Log.i("WalletDetailActivity", "onCancel");
                        showToastMsg("取消登录");
                    }
                });
            } else {
                if (numberCommissionMoney <= 0.0f) {
                    showToastMsg("没有可提现额度");
                    return;
                } else {
                    Intent intent = new Intent(context, WXCommissionDetailActivity.class);
                    intent.putExtra(WXCommissionDetailActivity.NUMBER, numberCommissionMoney);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Sends the openid to the server. Success switches the page to content; failure toasts the
     * message and switches the page to its error state.
     */
    private void uploadOpenId(String openId){
        CommonSubscriber<String> commonSubscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {
                statusContent();
                dismissProgressDialog();
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
                statusError();
            }
        });

        UserMethods.getInstance().uploadOpenId(commonSubscriber, openId);
        rxManager.add(commonSubscriber);
    }

    /**
     * Loads the wallet figures. It runs on start and again for each matching RxBus event.
     */
    private void reqHttpData() {
        showProgressingDialog();
        CommonSubscriber<WalletBean> commonSubscriber = new CommonSubscriber<>(new SubscriberListener<WalletBean>() {
            @Override
            public void onNext(WalletBean walletBean) {
                statusContent();
                dismissProgressDialog();
                // An empty WalletBean shows the empty state and leaves number and
                // numberCommissionMoney at their previous values.
                if (EmptyUtils.isEmpty(walletBean)) {
                    statusEmpty();
                } else {
                    statusContent();
                    // The floats are kept for the click checks and the Intent extras; the text
                    // views show the same values concatenated into strings.
                    number = walletBean.getMoney();
                    numberCommissionMoney = walletBean.getCommissionMoney();
                    setTextView(tvBalance, walletBean.getMoney() + "");
                    setTextView(tvCommissionMoney, walletBean.getCommissionMoney() + "");
                    setTextView(tvIntegrate, walletBean.getScore() + "");
                }
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
                statusError();
            }
        });
        UserMethods.getInstance().getMyMoney(commonSubscriber);
        rxManager.add(commonSubscriber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the Umeng getPlatformInfo callback fires once WeChat
        // authorization returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
