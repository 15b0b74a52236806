package com.welrara.medicationuser.mine.wallet;

import com.welrara.medicationuser.base.BaseTabPagerActivity;

/**
 * <p>提现记录</p>
 * The withdrawal records in two tabs: from the balance ({@link CashWithDrawFragment}) and from
 * the commission ({@link CommissionWithDrawFragment}). The "position" extra picks the tab shown
 * first.
 */
public class RecordTwoListActivity extends BaseTabPagerActivity {

    /** Extra: index of the tab shown first. */
    private static final String POSITION = "position";

    @Override
    protected String getTitleText() {
        return "提现记录";
    }

    @Override
    protected void addTabs() {
        // Tab order fixes the positions that the "position" extra selects: 0 is the balance tab, 1
        // the commission tab.
        addTab("余额提现", new CashWithDrawFragment());
        addTab("佣金提现", new CommissionWithDrawFragment());
    }

    @Override
    protected void doLogicFunc() {
        super.doLogicFunc();
        // Only a position that names a tab other than the first moves the pager. A value of 0, a
        // negative value or one past the last tab leaves the pager on its current tab.
        int position = getIntent().getIntExtra(POSITION, 0);
        if (position > 0 && position < viewPager.getAdapter().getCount()) {
            viewPager.setCurrentItem(position);
        }
    }
}
