package com.welrara.medicationuser.mine.order;

import android.os.Bundle;

import com.welrara.medicationuser.base.BaseTabPagerActivity;

/**
 * <p>商城订单</p>
 * The clothing orders, one tab per status; {@link DressOrderListFragment} turns the tab's index
 * into the status it asks for (0 all, 1 to pay, 2 to ship, 3 shipped, 4 done).
 */
public class DressOrderActivity extends BaseTabPagerActivity {

    /**
     * The order is the status: a title's index is what its tab sends, so moving a title changes
     * which orders that tab lists.
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "待收货", "已完成"};

    @Override
    protected String getTitleText() {
        return "商城订单";
    }

    @Override
    protected void addTabs() {
        for (int i = 0; i < TITLES.length; i++) {
            DressOrderListFragment fragment = new DressOrderListFragment();
            Bundle bundle = new Bundle();
            // The index is passed, not the title; the fragment maps it to a status.
            bundle.putInt(DressOrderListFragment.FRAGMENT_POSITION, i);
            fragment.setArguments(bundle);
            addTab(TITLES[i], fragment);
        }
    }
}
