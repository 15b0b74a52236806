/*
 * Shows a medication list screen with three sort tabs, a search box in the navigation bar and a
 * side drawer of filters. Intent extras give a starting keyword and two ids. Each tab's list
 * fragment receives them as arguments, and the ids also decide whether a third, category filter
 * row appears. Pressing Enter in the box or tapping the search icon posts the box text on RxBus as
 * a MEDICATION_SEARCH event. The drawer panels record the chosen price, delivery and category rows
 * in fields, and the confirm button sends them together as one search-params event. Category
 * choices are fetched from the server when that panel opens.
 */
package com.welrara.medicationuser.home.medical;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.common.adapter.BaseFragmentAdapter;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.MedicationSearchParams;
import com.common.retrofit.entity.result.MedicationTypeBean;
import com.common.retrofit.methods.ShopMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.MedicationSearchBeanEvent;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.utils.KeyBoardUtils;
import com.common.utils.ResourceUtils;
import com.common.utils.ScreenUtils;
import com.common.utils.SizeUtils;
import com.common.utils.StringUtils;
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
import com.common.widget.itemview.item.TextItem;
import com.common.widget.navigation.NavigationBar;
import com.common.widget.navigation.WidgetButton;
import com.welrara.medicationuser.R;

import java.util.ArrayList;
import java.util.List;

public class MedicationActivity extends BaseMvpActivity {
    private DeleteEditText etSearch;
    private ImageView ivSearch;
    private Button btnConfirm;
    private ViewPager viewPager;
    private TextView tvFilter,tvCheckTitle,tvTitle;
    private MagicIndicator tabIndicator;
    private DrawerLayout mDrawerLayout;
    private ImageView ivCheckBack ,ivBack;
    /**
     * Tab titles keyed by tab index 0 to 2; its size sets both the number of list fragments and
     * the number of indicator tabs.
     */
    SparseArray<String> titles=new SparseArray<>();
    private NavigationBar navigationBar;
    private List<Fragment> fragmentList;
    private WidgetButton btnLeft;
    private WidgetButton btnRight;
    private BaseFragmentAdapter fragmentAdapter;
    private BaseItemLayout filterLayout,filterCheckLayout;
    private View filterCheckView,filterView;
    private String keyword;
    /**
     * These three names are the intent extra keys read on start, and they are reused as argument
     * keys for each list fragment.
     */
    public static final String KEYNAME="KEYNAME";
    public static final String ID="ID";
    public static final String MEDICALID="MEDICALID";
    /**
     * Id from the intent, 0 when absent; it is sent with the category request, and together with
     * medicalId it decides whether the category filter row is shown.
     */
    private int id;
    /**
     * sendType and priceType hold the index of the row picked in the delivery and price panels,
     * where 0 is the unlimited row; medicalType holds the picked category's id, or 0 for
     * unlimited. All stay 0 until a pick and are read only when confirm posts them.
     */
    private int medicalId,sendType,priceType,medicalType=0;
    @Override
    protected void setStatusBar() {
        // doLogicFunc builds the fragment arguments and the search bar state from these three
        // values, so they must be set before it runs.
        keyword=getIntent().getStringExtra(KEYNAME);
        id=getIntent().getIntExtra(ID,0);
        medicalId=getIntent().getIntExtra(MEDICALID,0);
    }

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medication;
    }

    @Override
    protected void onViewCreated() {
        // Only layout views are looked up here; the search views and the two bar buttons are built
        // later in setNavigationView.
        tvFilter=findViewById(R.id.tv_filter);
        mDrawerLayout=findViewById(R.id.drawer_layout);
        viewPager=findViewById(R.id.viewpager);
        tabIndicator=findViewById(R.id.tab_indicator);
        filterView=findViewById(R.id.view_filter);
        filterCheckView=findViewById(R.id.view_filter_check);
        ivCheckBack=findViewById(R.id.iv_check_back);
        tvCheckTitle=findViewById(R.id.tv_check_title);
        filterCheckLayout=findViewById(R.id.filter_check_layout);
        ivBack=findViewById(R.id.iv_back);
        tvTitle=findViewById(R.id.tv_title);
        filterLayout=findViewById(R.id.filter_layout);
        btnConfirm=findViewById(R.id.btn_confirm);
    }

    /**
     * Puts an inflated search box in the centre of the bar, with back and search buttons. With no
     * starting keyword the box is shown and the search button hidden; with one, the keyword
     * becomes the bar title and the search button is visible.
     */
    private void setNavigationView() {
        navigationBar=findViewById(R.id.navigation);
        View view = LayoutInflater.from(context).inflate(R.layout.base_search_view, null);
        etSearch=view.findViewById(R.id.sh);
        ivSearch=view.findViewById(R.id.iv_search);
        navigationBar.setCenterView(view);
        etSearch.setHint("");
        btnLeft=new WidgetButton(context);
        btnLeft.setBackgroundResource(R.mipmap.icon_back_white);
        navigationBar.setLeftMenu(btnLeft);
        btnRight=new WidgetButton(context);
        btnRight.setBackgroundResource(R.mipmap.icon_search_white);
        navigationBar.setRightMenu(btnRight);
        if(EmptyUtils.isEmpty(keyword)){
            navigationBar.getRightMenuBar().setVisibility(View.GONE);
            navigationBar.getRlCenterMenuBar().setVisibility(View.VISIBLE);
        }else{
            navigationBar.getRightMenuBar().setVisibility(View.VISIBLE);
            navigationBar.setAppWidgeTitle(keyword);
        }
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so one press does not fire it twice;
                // returning false leaves the key to the box's own handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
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
    /**
     * Clears the stored keyword and the edit box and shows the box again for the next
     * startRequest.
     */
    private void setSearchView() {
        keyword="";
        etSearch.setText("");
        navigationBar.getRlCenterMenuBar().setVisibility(View.VISIBLE);
        navigationBar.getRightMenuBar().setVisibility(View.GONE);
    }
    private void startRequest() {
        // The title and the search both take the box text, so a second search from the still
        // shown box retitles the screen with its new word.
        keyword=getEditTextStr(etSearch);
        KeyBoardUtils.hideKeyboard(etSearch);
        navigationBar.setAppWidgeTitle(StringUtils.isEmpty(keyword)?"全部":keyword);
        navigationBar.getRightMenuBar().setVisibility(View.VISIBLE);
        // The event carries the box text; an empty one searches everything under the title "全部".
        // The box is cleared only after this, because the post reads it.
        RxBus.getDefault().post(new RxKeyEvent("MEDICATION_SEARCH" ,getEditTextStr(etSearch)));
        etSearch.setText("");
    }

    /**
     * Colours the drawer layout and attaches a toggle whose icon is turned off; the drawer is
     * opened by tvFilter in onViewClicked rather than by an icon.
     */
    private void setDrawerView(){
        ScreenUtils.setColorForDrawerLayout((Activity) context, mDrawerLayout,
                ResourceUtils.getColor(context, R.color.base_color),0);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle((Activity)context, mDrawerLayout,
                R.string.string_drawer_open, R.string.string_drawer_close);
        toggle.setDrawerIndicatorEnabled(false);//设置为true才有默认的箭头
        mDrawerLayout.setDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    protected void doLogicFunc() {
        // Order matters: setNavigationView creates btnLeft and btnRight, so it must run before
        // their attachClickListener calls, which would otherwise be given null.
        initIndicator();
        setNavigationView();
        setDrawerView();
        setFilterItemView();
        attachClickListener(tvFilter);
        attachClickListener(btnLeft);
        attachClickListener(btnConfirm);
        attachClickListener(ivCheckBack);
        attachClickListener(ivBack);
        attachClickListener(btnRight);
    }
    /**
     * Three tabs with keys 0, 1 and 2; the titles must be in place before setFragmentList, which
     * sizes the fragment list from them.
     */
    private void initIndicator() {
        titles.append(0, "默认");
        titles.append(1, "价格");
        titles.append(2, "销量");
        setFragmentList();
        initIndicatorView();
    }
    private void setFragmentList() {
        fragmentList=new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            fragmentList.add(createListFragments(i));
        }
        // The adapter is made once; a later call hands the new fragment list to the existing
        // adapter instead of making another.
        if (fragmentAdapter == null ) {
            fragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        } else {
            fragmentAdapter.setFragments(getSupportFragmentManager(), fragmentList, titles);
        }
        viewPager.setAdapter(fragmentAdapter);
    }
    /**
     * Each fragment learns its tab index and the screen's filters. The ids go in as strings, so an
     * id of 0 arrives as "0". The keyword is the one read at start; later searches travel by RxBus
     * instead.
     */
    private MedicationListFragment createListFragments(int i) {
        MedicationListFragment listFragment= new MedicationListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_POSITION",i);
        /*筛选条件*/
        bundle.putString(KEYNAME,keyword);
        bundle.putString(ID,""+id);
        bundle.putString(MEDICALID,""+medicalId);
        listFragment.setArguments(bundle);
        return listFragment;
    }
    private void initIndicatorView() {
        CommonNavigator commonNavigator = new CommonNavigator(context);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(ResourceUtils.getColor(context,R.color.normal_text_color));
                simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(context,R.color.base_color));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and the indicator bound below follows
                        // the page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setLineHeight(SizeUtils.dp2px(context,2));
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ResourceUtils.getColor(context,R.color.base_color));
                return indicator;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
        // With three pages and a limit of 2, every page is within two of the current one, so all
        // three list fragments are kept while swiping.
        viewPager.setOffscreenPageLimit(2);
    }
    /**
     * Shows the top filter panel and hides the choice panel. Rows 0 and 1 are price and delivery.
     * Row 2, category, exists only when an id is given and no medical id, so the category panel
     * can only be reached in that case.
     */
    private void setFilterItemView(){
        filterView.setVisibility(View.VISIBLE);
        filterCheckView.setVisibility(View.GONE);
        List<String> valueList=new ArrayList<>();
        valueList.add("药品价格");
        valueList.add("配送方式");
        if(id!=0&&medicalId==0)
            valueList.add("药品类型");
        ConfigAttrs attrs = new ConfigAttrs();
        // Only rows 0 and 1 get an initial right text; row 2's text is first set when a category
        // is picked.
        attrs .setValueList(valueList).setItemMode(Mode.TEXT).setRightText(0,"不限")
                .setRightText(1,"不限").setMarginRight(15)
                .setArrowResId(R.mipmap.icon_next_base);
        filterLayout.setConfigAttrs(attrs).create();
        filterLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
            @Override
            public void onItemClick(int position) {
                filterCheckView.setVisibility(View.VISIBLE);
                filterView.setVisibility(View.GONE);
                // The tapped row index picks which choice list the second panel builds.
                setFilterCheckItemView(position);
            }
        });
    }
    private void setFilterCheckItemView(int pos){
        List<String> valueList=new ArrayList<>();
        // Old rows are cleared from both the layout and its view list, so positions in the new
        // list start at 0 for this panel only.
        filterCheckLayout.removeAllViews();
        filterCheckLayout.getViewList().clear();
        switch (pos){
            case 0:
                tvCheckTitle.setText("药品价格");
                valueList.add("不限");
                valueList.add("0-10元");
                valueList.add("10-30元");
                valueList.add("30-50元");
                valueList.add("50-100元");
                valueList.add("100元以上");
                break;
            case 1:
                tvCheckTitle.setText("配送方式");
                valueList.add("不限");
                valueList.add("到店取货");
                valueList.add("急速送达");
                break;
            case 2:
                tvCheckTitle.setText("药品类型");
                // The category list is not known yet: valueList stays empty, the block below is
                // skipped, and setMedicalCategory fills the panel when the request returns.
                getMedicineCategory();
                break;
        }
        if(!EmptyUtils.isEmpty(valueList)){
            ConfigAttrs attrs = new ConfigAttrs();
            attrs .setValueList(valueList).setItemMode(Mode.TEXT_NOARROW).setMarginRight(15);
            filterCheckLayout.setConfigAttrs(attrs).create();
            // Picking a row returns to the top panel and shows the picked label in the matching
            // top row.
            filterCheckLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
                @Override
                public void onItemClick(int position) {
                    filterCheckView.setVisibility(View.GONE);
                    filterView.setVisibility(View.VISIBLE);
                    // The picked index is stored, not the label. For example, choosing 10-30元 in
                    // the price panel sets priceType to 2 and writes that label into row 0 of the
                    // top panel.
                    if(pos==1)
                        sendType=position;
                    else if(pos==0)
                        priceType=position;
                    ((TextItem)filterLayout.getViewList().get(pos)).getRightTextView().setText(valueList.get(position));
                }
            });
        }
    }
    @Override
    protected void onViewClicked(View view) {
        if(view.getId()==tvFilter.getId()){
            mDrawerLayout.openDrawer(Gravity.END);
        }else if(view.getId()==btnLeft.getId()){
            onBackPressed();
        }else if(view.getId()==ivBack.getId()){
            mDrawerLayout.closeDrawers();
        }else if(view.getId()==btnConfirm.getId()){
            submitChoose();
            mDrawerLayout.closeDrawers();
        }else if(view.getId()==ivCheckBack.getId()){
            filterCheckView.setVisibility(View.GONE);
            filterView.setVisibility(View.VISIBLE);
        }else if(view.getId()==btnRight.getId()){
            // The search button only resets the box when the box is hidden, so tapping it while
            // the box is already open keeps any typed text.
            if(navigationBar.getRlCenterMenuBar().getVisibility()!=View.VISIBLE){
                setSearchView();
            }
        }
    }

    /**
     * Packs the picked filters into one params object with type 3 and posts it with postSticky.
     * The category id is sent as text, for example "0" when none is picked; the keyword is not
     * part of this event.
     */
    private void submitChoose() {
        MedicationSearchParams params = new MedicationSearchParams();
        params.setDisType(sendType);
        params.setPriceType(priceType);
        params.setMedicineTypeId(""+medicalType);
        params.setType(3);
        RxBus.getDefault().postSticky(new MedicationSearchBeanEvent(params));
    }

    /**
     * Asks the server for categories under id. An empty result renders nothing, leaving the choice
     * panel with only its title, and a failure shows a toast. The subscriber is added to
     * rxManager.
     */
    private void getMedicineCategory() {
        CommonSubscriber<List<MedicationTypeBean>> subscriber = new CommonSubscriber<List<MedicationTypeBean>>(new SubscriberListener<List<MedicationTypeBean>>() {
            @Override
            public void onNext(List<MedicationTypeBean> medicationTypeBeans) {
                if(EmptyUtils.isNotEmpty(medicationTypeBeans))setMedicalCategory(medicationTypeBeans);
            }

            @Override
            public void onError(String msg, int code) {
                showToastMsg("药品分类拉取失败");
            }
        });
        ShopMethods.getInstance().getMedicineCategory(subscriber, id);
        rxManager.add(subscriber);
    }

    /**
     * Builds the category panel with an unlimited row first, so a row p above 0 maps to bean p-1.
     * For example, with beans A and B, tapping row 2 picks B's category id. The chosen label goes
     * into row 2 of the top panel, the category row.
     */
    private void setMedicalCategory(List<MedicationTypeBean> medicationTypeBeans) {
        // Cleared again because this runs when the response arrives, after setFilterCheckItemView
        // has already emptied the panel.
        filterCheckLayout.removeAllViews();
        filterCheckLayout.getViewList().clear();
        List<String> valueList=new ArrayList<>();
        valueList.add("不限");
        for(MedicationTypeBean medicationTypeBean:medicationTypeBeans)
            valueList.add(medicationTypeBean.getName());
        if(!EmptyUtils.isEmpty(valueList)){
            ConfigAttrs attrs = new ConfigAttrs();
            attrs .setValueList(valueList).setItemMode(Mode.TEXT_NOARROW).setMarginRight(15);
            filterCheckLayout.setConfigAttrs(attrs).create();
            filterCheckLayout.setOnBaseItemClick(new BaseItemLayout.OnBaseItemClick() {
                @Override
                public void onItemClick(int position) {
                    filterCheckView.setVisibility(View.GONE);
                    filterView.setVisibility(View.VISIBLE);
                    if(position==0)
                        medicalType=0;
                    else
                        medicalType=medicationTypeBeans.get(position-1).getMedicineCategoryId();
                    ((TextItem)filterLayout.getViewList().get(2)).getRightTextView().setText(valueList.get(position));
                }
            });
        }
    }
}
