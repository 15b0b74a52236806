/*
 * Shows a red packet's amount from the ID extra with a ￥ prefix. When the button is tapped it
 * opens RedpacketActivity and finishes itself.
 */
package com.welrara.medicationuser.mine;

import android.view.View;
import android.widget.TextView;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.welrara.medicationuser.R;

public class RedpacketDetailActivity extends BaseMvpActivity {
    private TextView tvPrice;
    private TextView btnGet;
    private String price, advert;

    public static final String ID = "ID";
    public static final String ADVERT = "ADVERT";

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        advert = getIntent().getStringExtra(ADVERT);
        // getStringExtra gives null for a missing ID extra, which would display as "￥null".
        price = getIntent().getStringExtra(ID);
        setNavigationBack("加速红包");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redpacket_detail;
    }

    @Override
    protected void onViewCreated() {
        tvPrice = (TextView) findViewById(R.id.tv_price);
        btnGet = (TextView) findViewById(R.id.btn_get);
    }

    @Override
    protected void doLogicFunc() {
        tvPrice.setText("￥" + price);
        attachClickListener(btnGet);
    }

    @Override
    protected void onViewClicked(View view) {
        // Finishing after opening the packet list keeps this screen off the back stack.
        gotoActivity(RedpacketActivity.class);
        finish();
    }
}
