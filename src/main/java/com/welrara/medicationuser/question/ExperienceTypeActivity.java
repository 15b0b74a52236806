/*
 * Shows one tab per "exp" category returned for the id passed in the launching intent, with each
 * tab paging an ExperienceTypeListFragment for its category. setNavigation reads ID and NAME
 * before doLogicFunc asks for the categories. A non-empty result fills titles, builds the
 * fragments, sets the ViewPager adapter and binds the tab indicator, in that order. An empty
 * result shows the empty state and a failure shows the error state. The titles array is shared by
 * the fragment adapter and the navigator adapter, so both see the same count and labels.
 */
package com.welrara.medicationuser.question;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.common.adapter.BaseFragmentAdapter;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.ClassifyBean;
import com.common.retrofit.methods.ClassifyMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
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

public class ExperienceTypeActivity  extends BaseMvpActivity {
    /**
     * Intent extra keys: ID holds the category id, NAME holds the toolbar title.
     */
    public static final String ID = "ID";
    public static final String NAME = "NAME";
    private int id;
    private String name;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private BaseFragmentAdapter fragmentAdapter;

    /**
     * Tab labels keyed by position 0..n-1; position i matches fragment i and category i.
     */
    SparseArray<String> titles = new SparseArray<>();

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        // A missing ID gives 0, and a missing NAME becomes a string through nullToStr before it is
        // used as the title.
        id = getIntent().getIntExtra(ID, 0);
        name = getIntent().getStringExtra(NAME);
        setNavigationBack(StringUtils.nullToStr(name));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_switch;
    }

    @Override
    protected void onViewCreated() {
        statusLoading();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabIndicator = (MagicIndicator) findViewById(R.id.tab_indicator);
    }

    @Override
    protected void doLogicFunc() {
        getClassifyData();
    }

    public void getClassifyData() {
        CommonSubscriber<List<ClassifyBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<ClassifyBean>>() {
            @Override
            public void onNext(List<ClassifyBean> bean) {
                if (EmptyUtils.isNotEmpty(bean)) {
                    statusContent();
                    initIndicator(bean);
                } else {
                    statusEmpty();
                }

            }

            @Override
            public void onError(String e, int code) {
                statusError();
            }
        });
        // The id from the intent is the second argument of findByType, where
        // ExpericenceListFragment passes 0.
        ClassifyMethods.getInstance().findByType(subscriber,"exp",id);
        rxManager.add(subscriber);
    }

    private void initIndicator(List<ClassifyBean> bean) {
        // Index i is used both as the title key and, in setFragmentList, as the position in the
        // list, so tab i shows category i.
        for (int i=0;i<bean.size();i++) {
            titles.append(i,bean.get(i).getName());
        }
        setFragmentList(bean);
        initIndicatorView();
    }

    private void setFragmentList(List<ClassifyBean> bean) {
        List<Fragment> fragmentList = new ArrayList<>();
        // Bounded by titles.size() but reads bean.get(i), so it relies on titles holding one entry
        // per category in bean.
        for (int i=0;i < titles.size();i++) {
            fragmentList.add(createListFragments(bean.get(i).getClassifyId()));
        }
        // The first call creates the adapter; later calls swap its fragments and titles instead of
        // building a new one.
        if (fragmentAdapter == null) {
            fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList,titles);
        } else {
            fragmentAdapter.setFragments(getSupportFragmentManager(),fragmentList,titles);
        }
        viewPager.setAdapter(fragmentAdapter);
    }
    private ExperienceTypeListFragment createListFragments(int classifyId) {
        ExperienceTypeListFragment fragment = new ExperienceTypeListFragment();
        Bundle bundle = new Bundle();
        // The category id travels under the FRAGMENT_POSITION key; the fragment reads it back in
        // setStatusBar.
        bundle.putInt(ExperienceTypeListFragment.FRAGMENT_POSITION, classifyId);
        fragment.setArguments(bundle);
        return fragment;
    }
    private void initIndicatorView() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode is on for fewer than 5 tabs: with 3 categories it is on, and with 5 it is
        // off.
        commonNavigator.setAdjustMode(titles.size() < 5);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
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
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setLineHeight(SizeUtils.dp2px(context, 2f));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(ResourceUtils.getColor(context,R.color.base_color));
                return linePagerIndicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Binding makes page swipes move the indicator, while title clicks move the pager.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }
}
