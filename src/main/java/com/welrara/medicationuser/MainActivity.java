/*
 * Keeps one fragment per bottom tab. Each is created the first time its radio button is checked;
 * after that a switch only hides the previous fragment and shows the new one in the same
 * container. The radio group's check listener is the single path into showTab, so both a user tap
 * and an RxBus cart event reach a tab by checking its button.
 */
package com.welrara.medicationuser;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.mvp.BaseMvpActivity;
import com.common.mvp.BasePresenter;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.welrara.medicationuser.cart.CartFragment;
import com.welrara.medicationuser.home.HomeFragment;
import com.welrara.medicationuser.mall.MallFragment;
import com.welrara.medicationuser.mine.MineFragment;
import com.welrara.medicationuser.question.QuestionFragment;

import rx.functions.Action1;

/**
 * 主页：首页、商城、问答、购物车、我的五个标签
 */
public class MainActivity extends BaseMvpActivity {

    /**
     * Position of the cart button in the radio group; it must match the createTab case that makes
     * CartFragment.
     */
    private static final int TAB_CART = 3;

    private RadioGroup rgTabs;
    private final Fragment[] fragments = new Fragment[5];
    /**
     * -1 until the first tab shows, so nothing is hidden on the first switch.
     */
    private int current = -1;

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onViewCreated() {
        rgTabs = (RadioGroup) findViewById(R.id.rg_tabs);
    }

    @Override
    protected void doLogicFunc() {
        // The listener is set before the first button is checked, so that check already shows tab
        // 0.
        rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The tab index is the button's position among the group's children, so the button
                // order in the layout must follow createTab.
                showTab(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        ((RadioButton) rgTabs.getChildAt(0)).setChecked(true);
        // 加入购物车后跳转到购物车标签
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent keyEvent) {
                        // Checking the cart button goes through the listener above, so the cart
                        // tab is created or shown just as on a tap.
                        if (EmptyUtils.isNotEventEmpty(keyEvent, "CART_CHECK_SUCCESS")) {
                            ((RadioButton) rgTabs.getChildAt(TAB_CART)).setChecked(true);
                        }
                    }
                }));
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MallFragment();
            case 2:
                return new QuestionFragment();
            case 3:
                return new CartFragment();
            // Index 4, and any value outside 0 to 3, gets a MineFragment.
            default:
                return new MineFragment();
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // Allows the commit even after the activity has saved its state, where commit would throw;
        // such a switch can be lost on restore.
        transaction.commitAllowingStateLoss();
        current = index;
    }

    @Override
    protected void onViewClicked(View view) {
    }
}
