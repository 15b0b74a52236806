/*
 * Lets the user withdraw commission. The maximum comes from the NUMBER intent extra, the amount
 * and account are typed in, and the request goes out when the button is tapped. A reply with ret 0
 * posts a success event on RxBus and closes the screen; any other ret only shows the server's
 * hint.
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

public class CommissionDetailActivity extends BaseMvpActivity {

    /**
     * Intent extra key for the float balance that is read in setNavigation.
     */
    public static final String NUMBER = "NUMBER";

    private float number;
    private DeleteEditText evCount;
    private DeleteEditText evAccount;
    private Button btnGet;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // A missing extra gives 0, so every tap then only shows the insufficient-balance toast.
        number = getIntent().getFloatExtra(NUMBER, 0);
        setNavigationBack("佣金提现");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission;
    }

    @Override
    protected void onViewCreated() {
        evCount = findViewById(R.id.ev_count);
        evAccount = findViewById(R.id.ev_account);
        btnGet = findViewById(R.id.btn_withdraw);
    }

    @Override
    protected void doLogicFunc() {
        evCount.setHint("最大提现金额为¥" + number);
        attachClickListener(btnGet);
    }

    @Override
    protected void onViewClicked(View v) {
        // A zero or negative balance stops here; no field is checked and nothing is sent.
        if (number <= 0) {
            showToastMsg("余额不足");
        } else {
            reqHttpData();
        }
    }

    private void reqHttpData() {
        // The amount is checked before the account, so only the first missing field is reported.
        if (EmptyUtils.isEmpty(getEditTextStr(evCount))) {
            showToastMsg("请输入提现金额");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evAccount))) {
            showToastMsg("请输入支付宝账号");
        } else {
            showProgressingDialog();
            CommonSubscriber<CommissionBean> subscriber = new CommonSubscriber<>(new SubscriberListener<CommissionBean>() {
                @Override
                public void onNext(CommissionBean data) {
                    dismissProgressDialog();
                    showToastMsg(data.getHint());
                    // Only ret 0 counts as success and posts WITHDRAW_COMMISSION_SUCCESS before
                    // finishing; other codes keep the form open after the hint.
                    if (data.getRet() == 0) {
                        RxBus.getDefault().post(new RxKeyEvent("WITHDRAW_COMMISSION_SUCCESS", true));
                        CommissionDetailActivity.this.finish();
                    }
                }

                @Override
                public void onError(String msg, int code) {
                    dismissProgressDialog();
                    showToastMsg(msg);
                }
            });
            UserMethods.getInstance().getCommissionCashMoney(subscriber, new CashCommissionParams(getEditTextStr(evCount)
                    , getEditTextStr(evAccount)
                    , "0"));
            rxManager.add(subscriber);
        }

    }
}
