/*
 * Hosts four list fragments in a ViewPager under a tab strip, with the navigation bar's search
 * frame acting only as a button that opens SearchQuestionActivity. setNavigation builds the search
 * header, onViewCreated looks up the pager and indicator, and doLogicFunc then hides the text
 * field, fills the titles, builds the adapter and binds the tab strip to the pager. The titles
 * SparseArray is shared by the pager adapter and by the navigator's count and labels, so the title
 * keys must follow the order in which setFragmentList adds fragments.
 */
package com.welrara.medicationuser.question;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.common.adapter.BaseFragmentAdapter;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.widget.editview.DeleteEditText;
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
import com.welrara.medicationuser.common.search.SearchQuestionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问
 */

public class QuestionFragment extends BaseMvpFragment {
    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    /**
     * Keyed by tab position 0 to 3 and read by both the pager adapter and the navigator adapter,
     * so a key and its fragment must sit at the same index.
     */
    SparseArray<String> titles = new SparseArray<>();
    private BaseFragmentAdapter fragmentAdapter;
    private DeleteEditText etSearch;
    private ImageView ivSearch;
    private View searchView;

    @Override
    protected BasePresenter createPresenterInstance() {
        // No presenter is used; the child fragments make their own requests.
        return null;
    }

    @Override
    protected void setNavigation() {
        // The layout is inflated without a parent. Only its "search" child is handed to the
        // navigation bar, so the etSearch field points into a view tree that the bar holds only through
        // that child.
        View v = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        etSearch = (DeleteEditText)v.findViewById(R.id.sh);
        searchView = v.findViewById(R.id.search);
        getNavigationBar().setCenterView(searchView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_switch;
    }

    @Override
    protected void onViewCreated(View mContentView) {
        viewPager = (ViewPager) mContentView.findViewById(R.id.viewpager);
        tabIndicator = (MagicIndicator) mContentView.findViewById(R.id.tab_indicator);
    }

    @Override
    protected void doLogicFunc() {
        // The field is disabled and hidden, so the bar shows only the search frame and taps reach
        // the click listener attached to searchView below.
        etSearch.setEnabled(false);
        etSearch.setVisibility(View.INVISIBLE);
        // initIndicator needs viewPager and tabIndicator from onViewCreated, so this must run
        // after it.
        initIndicator();
        attachClickListener(searchView);
    }

    private void initIndicator() {
        // Keys are appended in ascending order; if initIndicator ran again, append would fall back
        // to replacing the existing keys, so the size would stay at four.
        titles.append(0, "有问必答");
        titles.append(1, "健康经验");
        titles.append(2, "健康百科");
        titles.append(3, "药师培训");

        setFragmentList();

        initIndicatorView();
    }

    private void setFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new QuestionListFragment());
        fragmentList.add(new ExpericenceListFragment());
         fragmentList.add(new BaiKeListFragment());
         fragmentList.add(new ExaminateListFragment());
        // The first call builds the adapter; later calls hand the existing adapter a fresh list,
        // so the same instance stays attached to the pager.
        if(fragmentAdapter==null){
            fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragmentList, titles);
        }else {
            fragmentAdapter.setFragments(getChildFragmentManager(), fragmentList, titles);
        }
        // The adapter is set before initIndicatorView calls ViewPagerHelper.bind, so the strip is
        // bound to a pager that already has pages.
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * 初始化指示器
     */
    private void initIndicatorView() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from titles, so four entries give four tabs.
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // The 2dp line height is turned into pixels for the screen density.
                indicator.setLineHeight(SizeUtils.dp2px(context, 2));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ResourceUtils.getColor(context, R.color.base_color));
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        // Binding makes pager swipes move the selected title and line.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    @Override
    protected void onViewClicked(View view) {
        // searchView is the only view this class registers, so every click here opens the search
        // screen.
        gotoActivity(SearchQuestionActivity.class);
    }
}
