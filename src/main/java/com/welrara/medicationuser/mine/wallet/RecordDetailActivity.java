/*
 * Shows one withdrawal record passed in through the intent extra ID: who withdrew, when, to which
 * Alipay account and how much. The record is read in setNavigation and shown by setData, which
 * switches to the empty view when EmptyUtils treats the record as empty. Both buttons just go
 * back.
 */
package com.welrara.medicationuser.mine.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.RecordBean;
import com.common.utils.DateUtils;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.R;

public class RecordDetailActivity extends BaseMvpActivity {
    public static final String ID="ID";
    private RecordBean bean;
    private TextView btnCancel;
    private Button btnConfirm;
    private TextView tvAccount;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvTime;


    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // bean is only assigned here, from the Parcelable stored under key ID, and setData reads
        // it.
        bean=getIntent().getParcelableExtra(ID);
        setNavigationBack("提现详情");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_detail;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();

        tvName= (TextView) findViewById(R.id.tv_name);
        tvTime= (TextView) findViewById(R.id.tv_time);
        tvAccount= (TextView) findViewById(R.id.tv_account);
        tvPrice= (TextView) findViewById(R.id.tv_price);
        btnConfirm= (Button) findViewById(R.id.btn_save);
        btnCancel= (Button) findViewById(R.id.btn_use);

    }

    @Override
    protected void doLogicFunc() {
     setData();
     attachClickListener(btnConfirm);
     attachClickListener(btnCancel);
    }

    private void setData() {
        if (EmptyUtils.isEmpty(bean)){
            statusEmpty();
        }else {
            statusContent();
            setTextView(tvName,"提现人："+bean.getRealName());
            // getCreated is converted with Long.valueOf and formatted as a date with
            // DateUtils.FORMAT_DATE.
            setTextView(tvTime,"提现时间："+ DateUtils.formatDate(DateUtils.FORMAT_DATE,Long.valueOf(bean.getCreated())));
            setTextView(tvAccount,"支付宝账号："+bean.getAlipayAccount());
            setTextView(tvPrice,"提现金额：￥"+bean.getMoney());
        }
    }

    @Override
    protected void onViewClicked(View view) {
        // Any clicked view, confirm or cancel, closes the screen the same way.
        onBackPressed();
    }
}
