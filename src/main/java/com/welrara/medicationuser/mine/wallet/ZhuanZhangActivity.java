/*
 * Transfers an amount from the logged-in user to an account typed in by the user, gated by an SMS
 * code sent to the user's own phone. doLogicFunc reads the phone from DataCenter's user bean,
 * shows it and wires both buttons. The code button calls requestNet, whose success starts a
 * 60-second TimeCount that locks the button and shows the seconds left. The transfer button reads
 * the three fields, lets verify reject the first empty one, then calls requestNetZhuanZhang. Both
 * requests show the progress dialog, dismiss it on success or error, and add their subscriber to
 * rxManager.
 */
package com.welrara.medicationuser.mine.wallet;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.DataCenter;
import com.common.retrofit.methods.SysMethods;
import com.common.retrofit.methods.UserMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.R;

public class ZhuanZhangActivity extends BaseMvpActivity {
    public static String MONEY = "MONEY";
    private Button btn_code;
    private EditText edit_yangzhengma;
    private EditText edit_fendian_num;
    private EditText edit_money;
    private Button btnZhuanZhang;
    /**
     * Held as a long, so it is turned into text with + "" both for display and for the SMS
     * request.
     */
    private long phone;
    private TextView tvMyPhone;
    /**
     * platPhone, validateCode and money are refilled on each transfer click before
     * requestNetZhuanZhang reads them.
     */
    private String platPhone;
    private String validateCode;
    private String money;
    /**
     * Created in doLogicFunc and cancelled in onDestroy, so onDestroy relies on doLogicFunc having
     * run first.
     */
    private TimeCount timeCount;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuanzhang;
    }

    @Override
    protected void onViewCreated() {
        btn_code = (Button) findViewById(R.id.btn_code);
        tvMyPhone = (TextView) findViewById(R.id.tv_my_phone);
        edit_fendian_num = (EditText) findViewById(R.id.edit_fendian_num);
        edit_yangzhengma = (EditText) findViewById(R.id.edit_yangzhengma);
        edit_money = (EditText) findViewById(R.id.edit_money);
        btnZhuanZhang = (Button) findViewById(R.id.btn_zhuangzhang);


    }

    @Override
    protected void doLogicFunc() {
        // 60000 ms total with 1000 ms ticks; each tick shows millisUntilFinished / 1000, e.g.
        // 59400 ms shows "59  秒".
        timeCount = new TimeCount(60000, 1000);
        phone = DataCenter.getInstance().getUserBean().getPhone();
        // tvMyPhone must already be bound by onViewCreated, or this call fails.
        tvMyPhone.setText(phone + "");
        attachClickListener(btn_code);
        attachClickListener(btnZhuanZhang);
    }

    @Override
    protected void onViewClicked(View view) {
        // Clicks are told apart by comparing view ids, so both buttons need distinct ids in the
        // layout.
        if (view.getId() == btn_code.getId()) {
            requestNet();
        } else if (view.getId() == btnZhuanZhang.getId()) {
            platPhone = getEditTextStr(edit_fendian_num);
            validateCode = getEditTextStr(edit_yangzhengma);
            money = getEditTextStr(edit_money);
            // verify returns true when an input is missing
            if (verify(platPhone, validateCode, money)) return;
            requestNetZhuanZhang();
        }
    }

    /**
     * Sends the three values captured at the last transfer click; the progress dialog stays up
     * until onNext or onError.
     */
    private void requestNetZhuanZhang() {
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<String>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                statusContent();
                showToastMsg("转账成功！");
                dismissProgressDialog();
                // The screen closes only on success; on error the fields are kept so the user can
                // retry.
                finish();
            }

            @Override
            public void onError(String e, int errorType) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        });
        UserMethods.getInstance().zhuanZhangRecordById(subscriber, platPhone, validateCode, money);
        rxManager.add(subscriber);
    }

    private void requestNet() {
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<String>((new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                statusContent();
                // The countdown starts only after the SMS request succeeds, so a failed send
                // leaves the button usable at once.
                timeCount.start();
                dismissProgressDialog();
            }

            @Override
            public void onError(String e, int errorType) {
                dismissProgressDialog();
                showToastMsg(e);
            }
        }));
        SysMethods.getInstance().sendSMS(subscriber, phone + "", "3");
        rxManager.add(subscriber);
    }

    @Override
    protected void setNavigation() {
        setNavigationBack("转账");
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer touch btn_code after the activity is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    /**
     * Checks account, code and money in that order and toasts only the first empty one; true means
     * invalid. With account "a", code "" and money "", it shows the code prompt and returns true.
     */
    public boolean verify(String account, String yangzhengma, String money) {
        if (EmptyUtils.isEmpty(account)) {
            showToastMsg("请输入分店账号");
        } else if (EmptyUtils.isEmpty(yangzhengma)) {
            showToastMsg("请输入验证码");
        } else if (EmptyUtils.isEmpty(money)) {
            showToastMsg("请输入金额");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Inner, not static, so its callbacks can reach btn_code.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set again on every tick; onFinish makes the button clickable again and changes its
            // label to resend.
            btn_code.setClickable(false);
            btn_code.setText(millisUntilFinished / 1000 + "  秒");
        }

        @Override
        public void onFinish() {
            btn_code.setText("重新发送");
            btn_code.setClickable(true);
        }
    }
}
