package com.welrara.medicationuser.mine.order;

import android.os.Bundle;

import com.welrara.medicationuser.base.BaseTabPagerActivity;

/**
 * <p>药店订单</p>
 * The medication orders, one tab per status. A tab's index is the status its
 * {@link YYOrderListFragment} asks for (0 for all of them).
 */
public class YYOrderActivity extends BaseTabPagerActivity {

    /**
     * Index order matters: each tab asks for the status equal to its index, with 0 meaning all.
     */
    private static final String[] TITLES = {"全部", "待发货", "待取货", "配送中", "待评价"};

    @Override
    protected String getTitleText() {
        return "药店订单";
    }

    @Override
    protected void addTabs() {
        for (int i = 0; i < TITLES.length; i++) {
            YYOrderListFragment fragment = new YYOrderListFragment();
            Bundle bundle = new Bundle();
            // The fragment gets only the index, never the title.
            bundle.putInt(YYOrderListFragment.FRAGMENT_POSITION, i);
            fragment.setArguments(bundle);
            addTab(TITLES[i], fragment);
        }
    }
}
