/*
 * Shows a clothing list screen with three sort tabs over a ViewPager, a search bar in the
 * navigation bar and a right-side drawer for filtering by brand and price range. Intent extras
 * give the starting keyword and category id, and these are copied into each tab fragment's
 * arguments. Brands are fetched once from ClothMethods and fill both a short tag list and a full
 * picker page inside the drawer; picking from either writes brandId and the shown brand name.
 * Searches and filter changes are not applied here. They are broadcast through RxBus: the search
 * text as a key event and the filters as a sticky ClothSearchBeanEvent. Views are bound in
 * onViewCreated, and doLogicFunc relies on them to build the tabs, the search bar, the drawer and
 * click handling.
 */
package com.welrara.medicationuser.mall;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.BaseFragmentAdapter;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.ClothSearchParams;
import com.common.retrofit.entity.result.BrandBean;
import com.common.retrofit.methods.ClothMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.ClothSearchBeanEvent;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.KeyBoardUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.ScreenUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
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
import com.common.widget.itemview.BaseItemLayout;
import com.common.widget.itemview.config.ConfigAttrs;
import com.common.widget.itemview.config.Mode;
import com.common.widget.linearlayout.flowlayout.FlowLayout;
import com.common.widget.linearlayout.flowlayout.TagAdapter;
import com.common.widget.linearlayout.flowlayout.TagFlowLayout;
import com.common.widget.navigation.NavigationBar;
import com.common.widget.navigation.WidgetButton;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DressActivity extends BaseMvpActivity {
    private DrawerLayout mDrawerLayout;
    private ViewPager viewPager;
    private FrameLayout flTitle;
    private BaseFragmentAdapter fragmentAdapter;
    private List<Fragment> fragmentList;
    private FrameLayout flKindType;
    private TextView tvKindType;
    private MagicIndicator tabIndicator;
    private LinearLayout llFilter;
    private TextView tvFilter;
    private View filterView;
    private View filterCheckView;
    private ImageView ivCheckBack;
    private ImageView ivBack;
    private TextView tvCheckTitle;
    private BaseItemLayout filterCheckLayout;
    private TagFlowLayout tfItems;
    /**
     * Search keyword. When empty or null, the search field is shown and the next search reads the
     * typed text.
     */
    private String keyword;
    /**
     * Category id as a string, or empty when the intent carried 0 or no CLASSIFYID.
     */
    private String dressId;
    /**
     * Selected brand's classify id as a string; empty means no brand filter.
     */
    private String brandId;
    private EditText evStart;
    private EditText evEnd;
    private Button btnConfirm;
    private Button btnClear;
    private NavigationBar navigationBar;
    private DeleteEditText etSearch;
    private WidgetButton btnLeft;
    private WidgetButton btnRight;
    private TextView tvTitle;
    private ImageView ivSearch;
    /**
     * Tab titles keyed by page position; its size sets both the fragment count and the indicator's
     * tab count.
     */
    SparseArray<String> titles = new SparseArray<>();

    /**
     * Used as the key for the intent extra, read as an int, and for the fragment argument, written
     * as a string.
     */
    public static final String CLASSIFYID = "CLASSIFYID";
    public static final String KEYNAME = "KEYNAME";

    @Override
    protected void setStatusBar() {
        // The search bar and the tab fragments read these fields, so they must be filled before
        // doLogicFunc builds them.
        keyword = getIntent().getStringExtra(KEYNAME);// 搜索
        // A missing extra and an explicit 0 both give an empty id; for example 12 becomes "12".
        dressId = getIntent().getIntExtra(CLASSIFYID, 0) == 0 ? "" : getIntent().getIntExtra(CLASSIFYID, 0) + "";
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        // There is no presenter; the only network call goes straight through ClothMethods in
        // getCategory.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dress;
    }

    @Override
    protected void onViewCreated() {
        // Binds the layout's views. btnLeft and btnRight are not bound here because
        // setNavigationView creates them in code.
        llFilter = findViewById(R.id.ll_filter);
        tvFilter = findViewById(R.id.tv_filter);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        viewPager = findViewById(R.id.viewpager);
        tabIndicator = findViewById(R.id.tab_indicator);
        flTitle = findViewById(R.id.fl_title);
        flKindType = findViewById(R.id.fl_kind_type);
        tvKindType = findViewById(R.id.tv_kind_type);
        tfItems = findViewById(R.id.tf_items);
        filterView = findViewById(R.id.view_filter);
        filterCheckView = findViewById(R.id.view_filter_check);
        ivCheckBack = findViewById(R.id.iv_check_back);
        tvCheckTitle = findViewById(R.id.tv_check_title);
        filterCheckLayout = findViewById(R.id.filter_check_layout);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        evStart = findViewById(R.id.ev_start);
        evEnd = findViewById(R.id.ev_end);
        btnConfirm = findViewById(R.id.btn_confirm);
        btnClear = findViewById(R.id.btn_clear);
    }

    //设置头部搜索栏
    private void setNavigationView() {
        navigationBar = findViewById(R.id.navigation);
        View centerView = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        etSearch = centerView.findViewById(R.id.sh);
        ivSearch = centerView.findViewById(R.id.iv_search);
        navigationBar.setCenterView(centerView);// 设置中间
        etSearch.setHint("");
        btnLeft = new WidgetButton(context);// 设置左边
        btnLeft.setBackgroundResource(R.mipmap.icon_back_white);
        navigationBar.setLeftMenu(btnLeft);
        btnRight = new WidgetButton(context);// 设置右边
        btnRight.setBackgroundResource(R.mipmap.icon_search_white);
        navigationBar.setRightMenu(btnRight);
        // With no launch keyword the bar opens in search mode, with the input visible and the
        // search button hidden. Otherwise the keyword is shown as the title, and the search button
        // lets the user switch back to input.
        if (EmptyUtils.isEmpty(keyword)) {
            navigationBar.getRightMenuBar().setVisibility(View.GONE);
            navigationBar.getRlCenterMenuBar().setVisibility(View.VISIBLE);
        } else {
            navigationBar.getRightMenuBar().setVisibility(View.VISIBLE);
            navigationBar.setAppWidgeTitle(keyword);
        }
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press does not search
                // twice. Returning false leaves the key to the field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startRequest();
                }
                return false;
            }
        });
        ivSearch.setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                startRequest();
            }
        });
    }

    private void setSearchView() {
        // Clearing keyword makes the next startRequest take the typed text instead of the old
        // keyword.
        keyword = "";
        etSearch.setText("");
        navigationBar.getRlCenterMenuBar().setVisibility(View.VISIBLE);
        navigationBar.getRightMenuBar().setVisibility(View.GONE);
    }

    //开始搜索
    private void startRequest() {
        // An existing keyword wins over the typed text, and the field is read only when keyword is
        // empty. For example, an empty keyword with "coat" typed gives keyword "coat".
        keyword = EmptyUtils.isEmpty(keyword) ? getEditTextStr(etSearch) : keyword;
        KeyBoardUtils.hideKeyboard(etSearch);
        // An empty search shows "全部" as the title.
        navigationBar.setAppWidgeTitle(StringUtils.isEmpty(keyword) ? "全部" : keyword);
        navigationBar.getRightMenuBar().setVisibility(View.VISIBLE);
        // The event carries the field's raw text, so it must be posted before the next line clears
        // the field.
        RxBus.getDefault().post(new RxKeyEvent("MEDICATION_SEARCH", getEditTextStr(etSearch)));
        etSearch.setText("");
    }

    // 设置筛选框样式
    private void setDrawerView() {
        // Tints the drawer area with the base color so it matches the status bar.
        ScreenUtils.setColorForDrawerLayout((Activity) context, mDrawerLayout,
                ResourceUtils.getColor(context, R.color.base_color), 0);// 设置抽屉使用状态栏颜色
        //创建抽屉开关，并监听打开/关闭
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle((Activity) context, mDrawerLayout,
                R.string.string_drawer_open, R.string.string_drawer_close);
        // The drawer icon is disabled, so the toggle acts only as the drawer listener; syncState
        // aligns it with the drawer's current open state.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    @Override
    protected void doLogicFunc() {
        // The drawer starts on the main filter page; the brand picker page appears only on demand.
        filterView.setVisibility(View.VISIBLE);
        filterCheckView.setVisibility(View.GONE);
        initIndicator();// 设置指示器
        // Must run before the listeners below are attached, because it creates btnLeft and
        // btnRight.
        setNavigationView();
        setDrawerView();
        // The brand request is asynchronous, so the tag list and the picker stay empty until it
        // answers.
        getCategory();
        attachClickListener(btnLeft);
        attachClickListener(btnRight);
        attachClickListener(btnConfirm);
        attachClickListener(btnClear);
        attachClickListener(tvFilter);
        attachClickListener(flKindType);
        attachClickListener(flTitle);
        attachClickListener(llFilter);
        attachClickListener(ivCheckBack);
        attachClickListener(ivBack);
    }

    private void setKindTypeList(final List<BrandBean> brands) {
        final List<String> list = new ArrayList<>();
        if (!EmptyUtils.isEmpty(brands)) {
            // Shows at most the first five brands. For example, eight brands give five tags, and
            // tag positions match brand indexes one to one.
            int total = brands.size() > 5 ? 5 : brands.size();
            for (int i = 0; i < total; i++) {
                list.add(brands.get(i).getName());
            }
            tfItems.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String f) {
                    return ViewUtils.creatTextView(context, f);
                }
            });
            tfItems.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                @Override
                public void onSelected(Set<Integer> selectPosSet) {
                    if (EmptyUtils.isNotEmpty(selectPosSet)) {
                        // Uses the first element of the selection set. If the set is empty, as
                        // when a selection is cleared, the text and brandId keep their previous
                        // values.
                        tvKindType.setText(list.get((Integer) selectPosSet.toArray()[0]));
                        brandId = brands.get((Integer) selectPosSet.toArray()[0]).getClassifyId() + "";
                    }
                }
            });
        }
    }

    private void initIndicator() {
        // Positions 0, 1 and 2 label default, price and sales order; each fragment receives only
        // its position.
        titles.append(0, "默认");
        titles.append(1, "价格");
        titles.append(2, "销量");
        setFragmentList();
        initIndicatorView();
    }

    private void setFragmentList() {
        // A new fragment list is built on each call. An existing adapter is given the new list
        // rather than being replaced.
        fragmentList = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            fragmentList.add(createListFragments(i));
        }
        if (fragmentAdapter == null) {
            fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        } else {
            fragmentAdapter.setFragments(getSupportFragmentManager(), fragmentList, titles);
        }
        viewPager.setAdapter(fragmentAdapter);
    }

    private DressListFragment createListFragments(int position) {
        DressListFragment fragment = new DressListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(DressListFragment.FRAGMENT_POSITION, position);
        // Each fragment gets the keyword and category id as they stand when it is created. Later
        // searches are broadcast through RxBus instead of updating these arguments.
        bundle.putString(DressActivity.KEYNAME, keyword);
        bundle.putString(DressActivity.CLASSIFYID, dressId + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initIndicatorView() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);//铺满
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles.get(index));
                titleView.setNormalColor(ResourceUtils.getColor(context, R.color.normal_text_color));
                titleView.setSelectedColor(ResourceUtils.getColor(context, R.color.base_color));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager. ViewPagerHelper.bind below keeps the
                        // indicator in step when the user swipes.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // The underline is 2dp thick and as wide as the title text.
                indicator.setLineHeight(SizeUtils.dp2px(context, 2));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ResourceUtils.getColor(context, R.color.base_color));
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
        // A limit of 2 keeps all three tab pages alive at once, so no tab's view is torn down when
        // switching.
        viewPager.setOffscreenPageLimit(2);
    }

    private void setFilterCheckItemView(final List<BrandBean> list) {
        // Clears both the child views and the layout's own view list, so a repeated load does not
        // append duplicate rows.
        filterCheckLayout.removeAllViews();
        filterCheckLayout.getViewList().clear();
        tvCheckTitle.setText("全部品牌");
        final List<String> valueList = new ArrayList<>();
        if (!EmptyUtils.isEmpty(list)) {
            // Position 0 is always the "不限" (no limit) entry, which shifts every brand down by
            // one. Unlike the tag list, every brand is listed here.
            valueList.add(0, "不限");
            for (int i = 0; i < list.size(); i++) {
                valueList.add(list.get(i).getName());
            }
            if (!EmptyUtils.isEmpty(valueList)) {
                ConfigAttrs configAttrs = new ConfigAttrs();
                configAttrs.setValueList(valueList).setItemMode(Mode.TEXT_NOARROW).setMarginRight(10);
                filterCheckLayout.setConfigAttrs(configAttrs).create();
                filterCheckLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
                    @Override
                    public void onItemClick(int position) {
                        filterCheckView.setVisibility(View.GONE);
                        filterView.setVisibility(View.VISIBLE);
                        tvKindType.setText(valueList.get(position));
                        // Maps back by subtracting the extra entry: position 3 picks list index 2,
                        // and position 0 clears the brand.
                        brandId = position == 0 ? "" : list.get(position - 1).getClassifyId() + "";
                    }
                });
            }
        }
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == tvFilter.getId()) {// 筛选
            // Opens the filter drawer from the end edge, which is the right side in left-to-right
            // layouts.
            mDrawerLayout.openDrawer(Gravity.END);
        } else if (view.getId() == flKindType.getId()) {// 全部品牌
            filterCheckView.setVisibility(View.VISIBLE);
            filterView.setVisibility(View.GONE);
        } else if (view.getId() == btnLeft.getId()) {// 左按钮
            onBackPressed();
        } else if (view.getId() == ivBack.getId()) {
            // The drawer's back icon and the confirm button both apply the current filter before
            // the drawer closes.
            submitChoose();
        } else if (view.getId() == btnConfirm.getId()) {
            submitChoose();
        } else if (view.getId() == ivCheckBack.getId()) {
            filterCheckView.setVisibility(View.GONE);
            filterView.setVisibility(View.VISIBLE);
        } else if (view.getId() == btnClear.getId()) {
            clearChoose();
        } else if (view.getId() == btnRight.getId() &&
                navigationBar.getRlCenterMenuBar().getVisibility() != View.VISIBLE) {
            setSearchView();
        }
    }

    private void submitChoose() {
        ClothSearchParams searchParams = new ClothSearchParams();
        searchParams.setName(keyword);
        // When "不限" is displayed the brand is sent empty, even if brandId still holds an older
        // selection.
        searchParams.setBrand("不限".equals(getTextViewStr(tvKindType)) ? "" : brandId);
        searchParams.setPageNo(mPageIndex + "");
        searchParams.setClassifyId(dressId);
        searchParams.setMaxPrice(getEditTextStr(evEnd));
        searchParams.setMinPrice(getEditTextStr(evStart));
        // Type is "3" here and "0" in clearChoose; the two methods otherwise build the same
        // parameters.
        searchParams.setType("3");
        // Posted as a sticky event, so a subscriber that registers later still receives the last
        // filter.
        RxBus.getDefault().postSticky(new ClothSearchBeanEvent(searchParams));
        mDrawerLayout.closeDrawers();
    }

    private void clearChoose() {
        // Fields are reset first, so the parameters below read the emptied brand and price boxes.
        tvKindType.setText("");
        brandId = "";
        evStart.setText("");
        evEnd.setText("");
        ClothSearchParams searchParams = new ClothSearchParams();
        searchParams.setName(keyword);
        searchParams.setBrand(brandId);
        searchParams.setPageNo(mPageIndex + "");
        searchParams.setClassifyId(dressId);
        searchParams.setMaxPrice(getEditTextStr(evEnd));
        searchParams.setMinPrice(getEditTextStr(evStart));
        searchParams.setType("0");
        RxBus.getDefault().postSticky(new ClothSearchBeanEvent(searchParams));
        mDrawerLayout.closeDrawers();
    }

    // 获取所有品牌
    private void getCategory() {
        // Fetches the full brand list once. An empty result leaves both brand views unfilled, and
        // onError does nothing, so a failed request leaves them unfilled too.
        CommonSubscriber<List<BrandBean>> subscriber = new CommonSubscriber<>(new SubscriberListener() {
            @Override
            public void onNext(Object o) {
                List<BrandBean> list = (List<BrandBean>) o;
                if (EmptyUtils.isNotEmpty(list)) {
                    setKindTypeList(list);
                    setFilterCheckItemView(list);
                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
        ClothMethods.getInstance().selectAllBrands(subscriber);
        // Adds the subscriber to the activity's rxManager alongside its other managed
        // subscriptions.
        rxManager.add(subscriber);
    }
}
