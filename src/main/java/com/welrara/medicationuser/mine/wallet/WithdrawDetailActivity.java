/*
 * Bank-card withdrawal screen. It takes the balance from the launching Intent and shows it as the
 * amount hint. After checking that the four fields are filled, it sends the amount, card number,
 * real name and bank to the server. On success it leaves the screen, posts WITHDRAW_SUCCESS on
 * RxBus so the wallet screen reloads, and shows a toast; on error it toasts the server message and
 * stays.
 */
package com.welrara.medicationuser.mine.wallet;

import android.view.View;
import android.widget.Button;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.CashParams;
import com.common.retrofit.entity.result.WalletBean;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.widget.editview.DeleteEditText;
import com.welrara.medicationuser.R;

/**
 * Description:  余额提现
 */

public class WithdrawDetailActivity extends BaseMvpActivity {

    /**
     * Intent extra key for the available balance as a float.
     */
    public static final String NUMBER = "NUMBER";
    private DeleteEditText evCount, evAccount, evName, evBank;
    private Button btnGet;
    private float number;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // 0 when the extra is missing, which then fails the check in onViewClicked.
        number = getIntent().getFloatExtra(NUMBER, 0f);
        setNavigationBack("余额提现");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onViewCreated() {
        evCount = findViewById(R.id.ev_count);
        evAccount = findViewById(R.id.ev_account);
        evName = findViewById(R.id.ev_name);
        evBank = findViewById(R.id.ev_bank);
        btnGet = findViewById(R.id.btn_withdraw);
    }

    @Override
    protected void doLogicFunc() {
        evCount.setHint("最大提现金额为" + "\u00a5" + number);
        attachClickListener(btnGet);
    }

    @Override
    protected void onViewClicked(View v) {
        // Requires a balance of at least 2.0. For example, 1.5 shows the insufficient-balance
        // toast, while 2.0 goes on to the field checks.
        if (number < 2.0f) {
            showToastMsg("余额不足");
        } else {
            reqHttpData();
        }
    }

    private void reqHttpData() {

        // Fields are checked in order, and only the first empty one is reported; the amount goes
        // to the server as the typed text.
        if (EmptyUtils.isEmpty(getEditTextStr(evCount))) {
            showToastMsg("请输入提现金额");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evAccount))) {
            showToastMsg("请输入银行卡账号");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evName))) {
            showToastMsg("请输入真实姓名");
        } else if (EmptyUtils.isEmpty(getEditTextStr(evBank))) {
            showToastMsg("请输入开户行");
        } else {
            showProgressingDialog();
            CommonSubscriber<WalletBean> commonSubscriber = new CommonSubscriber<>(new SubscriberListener<WalletBean>() {
                @Override
                public void onNext(WalletBean walletBean) {
                    dismissProgressDialog();
                    // The screen is left before the event is posted. The wallet screen's
                    // subscription reloads the balances when it receives the event.
                    onBackPressed();
                    RxBus.getDefault().post(new RxKeyEvent("WITHDRAW_SUCCESS", true));
                    showToastMsg("申请提现成功");
                }

                @Override
                public void onError(String msg, int code) {
                    dismissProgressDialog();
                    showToastMsg(msg);
                }
            });

            // The four raw field texts go into CashParams in the same order as the checks.
            UserMethods.getInstance().getCashMoney(commonSubscriber, new CashParams(getEditTextStr(evCount), getEditTextStr(evAccount), getEditTextStr(evName), getEditTextStr(evBank)));
            rxManager.add(commonSubscriber);
        }
    }
}
