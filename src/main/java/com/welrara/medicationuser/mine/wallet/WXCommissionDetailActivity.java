/*
 * Screen for withdrawing commission to WeChat. It reads the available amount from the launching
 * Intent, shows it as the input hint, and on a button press sends the typed amount to the server.
 * When the reply has ret 0, it posts WITHDRAW_COMMISSION_SUCCESS on RxBus so the wallet screen
 * reloads its figures, then closes. Any other reply only shows the server's hint.
 */
package com.welrara.medicationuser.mine.wallet;

import android.view.View;
import android.widget.Button;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.CashCommissionParams;
import com.common.retrofit.entity.result.CommissionBean;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.widget.editview.DeleteEditText;
import com.welrara.medicationuser.R;

/**
 * Description:  微信佣金提现界面
 */

public class WXCommissionDetailActivity extends BaseMvpActivity {

    /**
     * Intent extra key under which the caller passes the available commission as a float.
     */
    public static final String NUMBER = "NUMBER";
    private DeleteEditText evCount;
    private Button btnGet;
    private float number;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // Defaults to 0 when the extra is missing, which makes every button press end in the
        // insufficient-balance toast.
        number = getIntent().getFloatExtra(NUMBER, 0f);
        setNavigationBack("佣金提现");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission_wx;
    }

    @Override
    protected void onViewCreated() {
        evCount = findViewById(R.id.ev_count);
        btnGet = findViewById(R.id.btn_withdraw);
    }

    @Override
    protected void doLogicFunc() {
        evCount.setHint("最大提现金额为" + "\u00a5" + number);
        attachClickListener(btnGet);
    }

    @Override
    protected void onViewClicked(View v) {
        // Only the passed-in total is checked here. For example, number 0.0 shows the toast and
        // nothing is sent.
        if (number <= 0.0f) {
            showToastMsg("余额不足");
        } else {
            reqHttpData();
        }
    }

    private void reqHttpData() {

        if (EmptyUtils.isEmpty(getEditTextStr(evCount))) {
            showToastMsg("请输入提现金额");
        } else {
            showProgressingDialog();
            CommonSubscriber<CommissionBean> commonSubscriber = new CommonSubscriber<>(new SubscriberListener<CommissionBean>() {
                @Override
                public void onNext(CommissionBean commissionBean) {
                    dismissProgressDialog();
                    // The server hint is toasted for every reply, whether or not ret is 0.
                    showToastMsg(commissionBean.getHint());
                    if (commissionBean.getRet() == 0) {
                        RxBus.getDefault().post(new RxKeyEvent("WITHDRAW_COMMISSION_SUCCESS", true));
                        finish();
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    dismissProgressDialog();
                    showToastMsg(msg);
                }
            });

            // The typed text is sent as it stands, together with two fixed arguments. The
            // subscriber is added to rxManager alongside the activity's other subscriptions.
            UserMethods.getInstance().getCommissionCashMoney(commonSubscriber, new CashCommissionParams(getEditTextStr(evCount), "", "1"));
            rxManager.add(commonSubscriber);
        }
    }
}
