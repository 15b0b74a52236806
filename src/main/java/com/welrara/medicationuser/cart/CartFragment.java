/*
 * Hosts two cart lists in a swipeable pager with a tab strip above it, and runs an edit mode that
 * a navigation-bar button toggles. setNavigation creates that button, so it must run before
 * doLogicFunc attaches the click listener and before any event resets the button. Each tap flips
 * flagEdit, swaps the button between its edit icon and the "完成" label, and posts the new state as
 * a sticky "YY_CART_CHANGE" event. An incoming "UPDATE_CHECK_SUCCESS" event with value true drops
 * back out of edit mode. The titles array supplies the page titles to the pager adapter and the
 * tab count to the indicator.
 */
package com.welrara.medicationuser.cart;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.common.adapter.BaseFragmentAdapter;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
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
import com.common.widget.navigation.WidgetButton;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.cart.dresscart.DressCartListFragment;
import com.welrara.medicationuser.cart.yycart.YYCartListFragment;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * <p>购物车</p>
 */
public class CartFragment extends BaseMvpFragment {

    /**
     * Page titles keyed by pager index. Key 0 must line up with the first fragment added in
     * setFragmentList and key 1 with the second, and the tab count is taken from this array's
     * size.
     */
    SparseArray<String> titles = new SparseArray<>();
    private WidgetButton btnRight;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;
    private BaseFragmentAdapter fragmentAdapter;
    /**
     * True while the carts are in edit mode, when the button shows the "完成" text instead of the
     * icon.
     */
    private boolean flagEdit = false;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected void setNavigation() {
        btnRight = new WidgetButton(context);
        btnRight.setBackgroundResource(R.mipmap.icon_edit_white);
        getNavigationBar().setRightMenu(btnRight);
        getNavigationBar().setAppWidgeTitle("购物车");


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_switch;
    }

    @Override
    protected void onViewCreated(View view) {
        viewPager = view.findViewById(R.id.viewpager);
        tabIndicator = view.findViewById(R.id.tab_indicator);
    }

    @Override
    protected void doLogicFunc() {
        initIndicator();
        attachClickListener(btnRight);
        rxManager.add(RxBus.getDefault().toObservableSticky(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        // Leave edit mode once the check update succeeded
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "UPDATE_CHECK_SUCCESS") && (boolean) rxKeyEvent.getValue()) {
                            // Only the state and the button are reset here; unlike a tap, this
                            // posts no "YY_CART_CHANGE" event.
                            flagEdit = false;
                            setNaviBtn(flagEdit);
                        }
                    }
                }));
    }

    /**
     * SparseArray.append with an existing key replaces that entry, so running this again still
     * leaves exactly two titles.
     */
    private void initIndicator() {
        titles.append(0, "耀耀用药");
        titles.append(1, "耀耀商城");
        setFragmentList();
        initIndicatorView();
    }

    /**
     * Fresh fragment instances are built on every call; an existing adapter is given the new list
     * instead of being recreated.
     */
    private void setFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new YYCartListFragment());
        fragmentList.add(new DressCartListFragment());
        if (fragmentAdapter == null) {
            fragmentAdapter = new BaseFragmentAdapter(getChildFragmentManager(), fragmentList, titles);
        } else {
            fragmentAdapter.setFragments(getChildFragmentManager(), fragmentList, titles);
        }
        viewPager.setAdapter(fragmentAdapter);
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
                simplePagerTitleView.setNormalColor(ResourceUtils.getColor(context, R.color.normal_text_color));
                simplePagerTitleView.setSelectedColor(ResourceUtils.getColor(context, R.color.base_color));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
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
                indicator.setLineHeight(SizeUtils.dp2px(context,2));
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
        // The button is matched by view id, so any other clicked view falls through without
        // effect.
        if (view.getId() == btnRight.getId()) {
            // The current state is passed in and inverted inside setVisiable. For example, false
            // on the first tap becomes true and switches to edit mode.
            setVisiable(flagEdit);
        }
    }

    private void setVisiable(boolean flag) {
        flagEdit = !flag;
        setNaviBtn(flagEdit);
        // The sticky post carries the new flagEdit, so every toggle hands the cart lists the
        // current true or false edit state.
        RxBus.getDefault().postSticky(new RxKeyEvent("YY_CART_CHANGE", flagEdit));
    }

    private void setNaviBtn(boolean isComplete) {
        // In edit mode only the label text is set; leaving edit mode restores the edit icon.
        if (!isComplete) {
            btnRight.getBgImageView().setImageResource(R.mipmap.icon_edit_white);
        } else {
            btnRight.setWidgeButtonName("完成");
        }
        // Exactly one of the text and the image is visible: the text when isComplete is true, the
        // image otherwise.
        btnRight.getTextView().setVisibility(!isComplete?View.GONE:View.VISIBLE);
        btnRight.getBgImageView().setVisibility(!isComplete?View.VISIBLE:View.GONE);
    }
}
