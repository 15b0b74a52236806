/*
 * Collects tab titles and fragments from the subclass into two parallel collections. It then
 * builds a fragment pager adapter and a top indicator from them. Clicks on a title move the pager,
 * and ViewPagerHelper.bind keeps the indicator in step with paging. Tabs must be added in addTabs,
 * which doLogicFunc calls before the adapter is made.
 */
package com.welrara.medicationuser.base;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.common.adapter.BaseFragmentAdapter;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.widget.indicator.ColorTransitionPagerTitleView;
import com.common.widget.indicator.CommonNavigator;
import com.common.widget.indicator.CommonNavigatorAdapter;
import com.common.widget.indicator.IPagerIndicator;
import com.common.widget.indicator.IPagerTitleView;
import com.common.widget.indicator.LinePagerIndicator;
import com.common.widget.indicator.MagicIndicator;
import com.common.widget.indicator.SimplePagerTitleView;
import com.common.widget.indicator.ViewPagerHelper;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen of tabs over a pager: the subclass names the screen and adds its tabs in order.
 */
public abstract class BaseTabPagerActivity extends BaseMvpActivity {

    protected ViewPager viewPager;
    private MagicIndicator tabIndicator;
    /**
     * Keyed by tab position: addTab uses the current size as the key, so keys run 0, 1, 2 in add
     * order and match the fragment list.
     */
    private final SparseArray<String> titles = new SparseArray<>();
    /**
     * Same order as titles, so page n shows fragment n under title n.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();

    /** The screen's title. */
    protected abstract String getTitleText();

    /** Adds the tabs with {@link #addTab}, in order. */
    protected abstract void addTabs();

    protected void addTab(String title, Fragment fragment) {
        titles.append(titles.size(), title);
        fragmentList.add(fragment);
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        setNavigationBack(getTitleText());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_pager;
    }

    @Override
    protected void onViewCreated() {
        viewPager = findViewById(R.id.viewpager);
        tabIndicator = findViewById(R.id.tab_indicator);
    }

    @Override
    protected void doLogicFunc() {
        // Must come first, because the adapter and the indicator are built from titles and
        // fragmentList as they stand.
        addTabs();
        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titles));
        initIndicatorView();
    }

    private void initIndicatorView() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The title count decides how many tabs the indicator draws; it equals the
                // fragment count when every tab came through addTab.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(ResourceUtils.getColor(context, R.color.normal_text_color));
                simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(context, R.color.base_color));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only moves the pager; the title colours and the line follow through the
                        // binding made below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setLineHeight(SizeUtils.dp2px(context, 2));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ResourceUtils.getColor(context, R.color.base_color));
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Relays page scrolls and selection from the pager to the indicator; the navigator has to
        // be set before this.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }
}
