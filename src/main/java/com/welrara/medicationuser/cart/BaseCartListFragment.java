/*
 * Shares the cart screen logic between cart types. The subclass supplies the lines, how to read
 * and tick them, and the load, delete and checkout calls, while this class keeps the bottom bar in
 * step. Every change of ticks goes through setChosen or through a reload ending in cartLoaded, and
 * both refresh the rows and call updateBottom. Edit mode comes from a sticky RxBus event and
 * decides whether the button checks out or deletes; other events trigger a reload.
 */
package com.welrara.medicationuser.cart;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.loadingView.LoadingLayout;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * A cart list of lines of type T: ticking lines (or all of them) updates the total; the button checks the
 * ticked lines out, or in edit mode (CartFragment's sticky "YY_CART_CHANGE" flag, shared by both carts)
 * deletes them after a confirm.
 */
public abstract class BaseCartListFragment<T> extends BaseMvpFragment {

    protected XRecyclerView recyclerView;
    private LinearLayout llCheckAll;
    private ImageView ivCheckAll;
    private TextView tvTotal;
    private Button btnSubmit;
    /**
     * Set in setRecyclerView; updateBottom does nothing until it exists.
     */
    private CommonAdapter<?> adapter;
    /**
     * Changed only by the sticky edit event; it picks the button's label, whether the total shows
     * and what a button press does.
     */
    private boolean isEdit = false;

    protected abstract CommonAdapter<?> createAdapter();

    /** Loads the cart; the reply ends in {@link #cartLoaded}. */
    protected abstract void reqCart();

    /** Every line of the cart. */
    protected abstract List<T> allItems();

    protected abstract boolean isChosen(T item);

    protected abstract void setChosen(T item, boolean chosen);

    /**
     * Unit price of a line; totals multiply it by num.
     */
    protected abstract float price(T item);

    protected abstract int num(T item);

    /**
     * Server id of the line, joined with commas for deleteCart.
     */
    protected abstract int cartId(T item);

    /** What a line is called in the prompts ("药品", "商品"). */
    protected abstract String itemWord();

    /** The count of lines in the delete prompt ("3种药品"). */
    protected abstract String countText(int count);

    /**
     * ids is a comma-separated list such as "12,15"; the subscriber receives the reply.
     */
    protected abstract void deleteCart(CommonSubscriber<String> subscriber, String ids);

    protected abstract void checkOut(List<T> chosen);

    @Override
    protected BasePresenter createPresenterInstance() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart_list;
    }

    @Override
    protected void onViewCreated(View view) {
        statusLoading();
        recyclerView = view.findViewById(R.id.recyclerview);
        llCheckAll = view.findViewById(R.id.ll_check_all);
        ivCheckAll = view.findViewById(R.id.iv_check_all);
        tvTotal = view.findViewById(R.id.tv_total_price);
        btnSubmit = view.findViewById(R.id.btn_submit);
    }

    @Override
    protected void doLogicFunc() {
        // The adapter is created before the subscriptions, so a sticky edit event delivered right
        // away can refresh the bottom bar.
        setRecyclerView();
        attachClickListener(llCheckAll);
        attachClickListener(btnSubmit);
        toSubscribe();
        reqCart();
    }

    private void toSubscribe() {
        // Sticky: the edit flag CartFragment posted before this page existed still applies.
        rxManager.add(RxBus.getDefault().toObservableSticky(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "YY_CART_CHANGE")) {
                            // The event value is cast to Boolean and becomes the new edit state.
                            isEdit = (Boolean) rxKeyEvent.getValue();
                            updateBottom();
                        }
                    }
                }));
        // Something went into a cart, or an order took rows out of it: load it again.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "CART_CHANGE_SUCCESS")
                                || EmptyUtils.isNotEventEmpty(rxKeyEvent, "ORDER_CONFIRM_SUCCESS")) {
                            // Only a true value triggers a reload.
                            if ((Boolean) rxKeyEvent.getValue()) {
                                reqCart();
                            }
                        }
                    }
                }));
    }

    private void setRecyclerView() {
        adapter = createAdapter();
        IRecyclerViewHelper.init().setRecycleLineLayout(context, LinearLayoutManager.VERTICAL, recyclerView);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reqCart();
            }

            @Override
            public void onLoadMore() {
                // Load more is switched off, so a call here is just closed at once.
                recyclerView.loadMoreComplete();
            }
        });
    }

    /** The reply of {@link #reqCart}: rows shown, bottom bar and status follow. */
    protected void cartLoaded() {
        recyclerView.refreshComplete();
        adapter.notifyDataSetChanged();
        updateBottom();
        // Status follows the line count after each load: no lines gives the empty view.
        if (allItems().isEmpty()) {
            statusEmpty();
        } else {
            statusContent();
        }
    }

    /** The failed reply of {@link #reqCart}: a retry state and the message. */
    protected void cartFailed(String msg) {
        recyclerView.refreshComplete();
        statusReTry(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Retry shows the loading view again before asking the subclass to reload.
                statusLoading();
                reqCart();
            }
        });
        showToastMsg(msg);
    }

    protected List<T> chosenItems() {
        List<T> chosen = new ArrayList<>();
        for (T item : allItems()) {
            if (isChosen(item)) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    protected boolean allChosen(List<T> items) {
        // An empty list counts as not all ticked, so with no lines the tick-all box shows
        // unticked.
        if (items.isEmpty()) {
            return false;
        }
        for (T item : items) {
            if (!isChosen(item)) {
                return false;
            }
        }
        return true;
    }

    /** Ticks or unticks the lines, then the rows and the bottom bar follow. */
    protected void setChosen(List<T> items, boolean chosen) {
        for (T item : items) {
            setChosen(item, chosen);
        }
        adapter.notifyDataSetChanged();
        updateBottom();
    }

    protected static BigDecimal amount(float value, int num) {
        // Going through Float.toString keeps the decimal as printed: 19.9f becomes 19.9 rather
        // than the float's slightly different binary value, so 19.9 times 3 is exactly 59.7.
        return new BigDecimal(Float.toString(value)).multiply(new BigDecimal(num));
    }

    protected String totalPrice(List<T> items) {
        BigDecimal total = BigDecimal.ZERO;
        for (T item : items) {
            total = total.add(amount(price(item), num(item)));
        }
        // Rounded half up to two places for display: 59.7 shows as 59.70, and 0.005 as 0.01.
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The tick-all box, the total and the button follow the ticked rows and the mode.
     */
    protected void updateBottom() {
        // Also called from the sticky edit event, which can arrive before the adapter exists.
        if (btnSubmit == null || adapter == null) {
            return;
        }
        List<T> chosen = chosenItems();
        // Ticked only when the cart has lines and every one of them is ticked.
        ivCheckAll.setImageResource(allChosen(allItems()) ? R.mipmap.select_btn : R.mipmap.unselected_btn);
        if (isEdit) {
            // INVISIBLE rather than GONE keeps the total's space, so the button does not move
            // between modes.
            tvTotal.setVisibility(View.INVISIBLE);
            // Edit mode labels the button with the ticked count, for example 删除(2).
            btnSubmit.setText("删除(" + chosen.size() + ")");
        } else {
            tvTotal.setVisibility(View.VISIBLE);
            tvTotal.setText("合计：￥" + totalPrice(chosen));
            btnSubmit.setText("结算(" + chosen.size() + ")");
        }
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == llCheckAll.getId()) {
            List<T> items = allItems();
            // Toggles as a whole: if every line is ticked all are unticked, otherwise all are
            // ticked, including on a partly ticked cart.
            setChosen(items, !allChosen(items));
        } else if (view.getId() == btnSubmit.getId()) {
            List<T> chosen = chosenItems();
            if (chosen.isEmpty()) {
                // An empty selection only prompts, for example 请选择要结算的药品 when itemWord returns 药品.
                showToastMsg((isEdit ? "请选择要删除的" : "请选择要结算的") + itemWord());
            } else if (isEdit) {
                confirmDelete(chosen);
            } else {
                checkOut(chosen);
            }
        }
    }

    private void confirmDelete(final List<T> chosen) {
        // The list is captured now, so lines ticked after the dialog opens are not deleted.
        final CommonDialog dialog = newCommonDialog("确认删除选中的" + countText(chosen.size()) + "？");
        dialog.setDialogType(CommonDialog.TYPE.CANCELANDSURE);
        dialog.setSubmit(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialog.dismiss();
                delete(chosen);
            }
        });
    }

    private void delete(List<T> chosen) {
        StringBuilder ids = new StringBuilder();
        for (T item : chosen) {
            // Comma only between ids: 12, 15 and 20 give "12,15,20".
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(cartId(item));
        }
        showProgressingDialog();
        CommonSubscriber<String> subscriber = new CommonSubscriber<>(new SubscriberListener<String>() {
            @Override
            public void onNext(String s) {
                dismissProgressDialog();
                showToastMsg("删除成功");
                // Both carts and the title button leave edit mode.
                RxBus.getDefault().postSticky(new RxKeyEvent("YY_CART_CHANGE", false));
                RxBus.getDefault().postSticky(new RxKeyEvent("UPDATE_CHECK_SUCCESS", true));
                // Reloads so the deleted lines disappear; cartLoaded then refreshes the bar.
                reqCart();
            }

            @Override
            public void onError(String msg, int code) {
                // On failure the ticks and the edit mode stay as they were, so the user can try
                // again.
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        deleteCart(subscriber, ids.toString());
        rxManager.add(subscriber);
    }
}
