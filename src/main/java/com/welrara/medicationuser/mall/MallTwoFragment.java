/*
 * Shows the second mall screen: a tab strip over a ViewPager holding one DressListTwoFragment per
 * clothing category, under a read-only search box in the navigation bar. Tapping the search box
 * opens SearchMallActivity. doLogicFunc wires the search taps and loads the categories. The reply
 * fills the titles SparseArray, and both the page list and the tab titles are built from it, so a
 * tab and its page share one index. The btn_func button scrolls the current page back to its top.
 */
package com.welrara.medicationuser.mall;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.common.adapter.BaseFragmentAdapter;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.result.ClothClassifyBean;
import com.common.retrofit.methods.ClothMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.common.utils.ViewUtils;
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
import com.common.widget.navigation.WidgetButton;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.common.search.SearchMallActivity;

import java.util.ArrayList;
import java.util.List;

public class MallTwoFragment extends BaseMvpFragment {

    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    /**
     * Category names keyed by classify id. SparseArray keeps its keys in ascending order, so tab
     * order follows the ids rather than the server's order: ids 5 then 2 give tab 0 for id 2 and
     * tab 1 for id 5.
     */
    SparseArray<String> titles = new SparseArray<>();
    /**
     * One page for each entry of titles, at the same index; setFragmentList empties and rebuilds
     * it.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private BaseFragmentAdapter fragmentAdapter;
    private WidgetButton btnLeft;
    private DeleteEditText etSearch;
    private View searchView;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        View centerView = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        etSearch = centerView.findViewById(R.id.sh);
        searchView = centerView.findViewById(R.id.search);
        getNavigationBar().setCenterView(centerView);
        // The search box cannot be edited; taps on it or on the search icon are handled in
        // onViewClicked.
        ViewUtils.setViewCanEdit(etSearch, false);
        btnLeft = new WidgetButton(context);
        btnLeft.setBackgroundResource(R.mipmap.ic_logo_clear);
        getNavigationBar().setLeftMenu(btnLeft);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_mall_refresh;
    }

    @Override
    protected void onViewCreated(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabIndicator = view.findViewById(R.id.tab_indicator);
        view.findViewById(R.id.btn_func).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the categories load, fragmentList is empty and the check makes the button
                // do nothing. Every entry is a DressListTwoFragment, so the cast holds.
                if (viewPager.getCurrentItem() < fragmentList.size()) {
                    ((DressListTwoFragment) fragmentList.get(viewPager.getCurrentItem())).scrollToTop();
                }
            }
        });
    }

    @Override
    protected void doLogicFunc() {

        attachClickListener(searchView);
        attachClickListener(etSearch);
        reqClassifyData();
    }

    /**
     * 衣物类型列表 Fragment
     *
     * @param position 页面位置
     */
    private DressListTwoFragment createListFragments(int position) {
        // The page index and the classify id come from the same titles index, so page i lists
        // category keyAt(i). The position also becomes that page's default request type.
        DressListTwoFragment fragment = new DressListTwoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DressListTwoFragment.FRAGMENT_POSITION, position);
        bundle.putString(DressListTwoFragment.CLASSIFYID, "" + titles.keyAt(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    private void reqClassifyData() {
        // Fetches the categories once. A non-empty list builds the tabs and pages, while an error
        // only shows a toast and leaves the pager empty.
        CommonSubscriber<List<ClothClassifyBean>> commonSubscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object data) {
                ArrayList<ClothClassifyBean> list = (ArrayList<ClothClassifyBean>) data;
                if (EmptyUtils.isNotEmpty(list)) {
                    setCategoryRCView(list);
                }
            }

            @Override
            public void onError(String msg, int code) {
                showToastMsg(msg);
            }
        });
        ClothMethods.getInstance().selectClothesClass(commonSubscriber);
        rxManager.add(commonSubscriber);
    }

    private void setCategoryRCView(ArrayList<ClothClassifyBean> classifyBeans) {
        for (ClothClassifyBean bean : classifyBeans) {
            // append keeps the keys ordered even when ids arrive unsorted, and a repeated id keeps
            // one tab with the later name.
            titles.append(bean.getClassifyId(), bean.getName());
        }
        // The pager gets its adapter before the indicator is bound to it.
        setFragmentList();
        initIndicatorView();
    }

    /**
     * 设置项目列表
     */
    private void setFragmentList() {
        fragmentList.clear();
        for (int i = 0; i < titles.size(); i++) {
            fragmentList.add(createListFragments(i));
        }

        // An existing adapter is handed the new list instead of being recreated.
        if (fragmentAdapter == null)
            fragmentAdapter = new BaseFragmentAdapter(getActivity().getSupportFragmentManager(), fragmentList, titles);
        else
            fragmentAdapter.setFragments(getActivity().getSupportFragmentManager(), fragmentList, titles);

        viewPager.setAdapter(fragmentAdapter);
    }


    private void initIndicatorView() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            // Tab index maps straight to the pager page, and valueAt(index) names the same
            // category whose id keyAt(index) was sent to that page.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.valueAt(index));
                titleView.setNormalColor(ResourceUtils.getColor(context, R.color.normal_text_color));
                titleView.setSelectedColor(ResourceUtils.getColor(context, R.color.base_color));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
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
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    @Override
    protected void onViewClicked(View view) {
        // Both the text box and the search icon open the mall search screen.
        if (view.getId() == etSearch.getId() || view.getId() == searchView.getId()) {
            gotoActivity(SearchMallActivity.class);
        }
    }
}
