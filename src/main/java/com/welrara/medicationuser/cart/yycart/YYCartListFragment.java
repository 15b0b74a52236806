package com.welrara.medicationuser.cart.yycart;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.adapter.helper.IRecyclerViewHelper;
import com.common.listener.OnOnceClickListener;
import com.common.mvp.BaseMvpFragment;
import com.common.mvp.BasePresenter;
import com.common.retrofit.entity.params.AddOrderMedicalParams;
import com.common.retrofit.entity.params.AddOrderParams;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.common.retrofit.entity.result.CartAllBean;
import com.common.retrofit.entity.result.CartMedicalBean;
import com.common.retrofit.methods.CartMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.rxbus.RxBus;
import com.common.rxbus.postevent.RxKeyEvent;
import com.common.utils.EmptyUtils;
import com.common.widget.dialog.CommonDialog;
import com.common.widget.loadingView.LoadingLayout;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

/**
 * <p>耀耀用药购物车</p>
 * The medication cart grouped by pharmacy: ticking a medicine, a whole pharmacy or everything
 * updates the total; check-out hands the ticked medicines, per pharmacy, to
 * {@link CartTConfirmActivity}. In edit mode (CartFragment's sticky "YY_CART_CHANGE" flag) the
 * button deletes the ticked rows instead.
 */
public class YYCartListFragment extends BaseMvpFragment {

    private XRecyclerView recyclerView;
    private LinearLayout llCheckAll;
    private ImageView ivCheckAll;
    private TextView tvTotal;
    private Button btnSubmit;
    private CartAdapter adapter;
    /** The cart as the server gave it, one entry per pharmacy. */
    private List<CartAllBean> shops = new ArrayList<>();
    private boolean isEdit = false;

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
                            isEdit = (Boolean) rxKeyEvent.getValue();
                            updateBottom();
                        }
                    }
                }));
        // Something went into the cart, or an order took rows out of it: load it again.
        rxManager.add(RxBus.getDefault().toObservable(RxKeyEvent.class)
                .subscribe(new Action1<RxKeyEvent>() {
                    @Override
                    public void call(RxKeyEvent rxKeyEvent) {
                        if (EmptyUtils.isNotEventEmpty(rxKeyEvent, "CART_CHANGE_SUCCESS")
                                || EmptyUtils.isNotEventEmpty(rxKeyEvent, "ORDER_CONFIRM_SUCCESS")) {
                            if ((Boolean) rxKeyEvent.getValue()) {
                                reqCart();
                            }
                        }
                    }
                }));
    }

    private void setRecyclerView() {
        adapter = new CartAdapter(context, new ArrayList<Object>());
        IRecyclerViewHelper.init().setRecycleLineLayout(context, 1, recyclerView);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                reqCart();
            }

            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
    }

    private void reqCart() {
        CommonSubscriber<List<CartAllBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<CartAllBean>>() {
            @Override
            public void onNext(List<CartAllBean> beanList) {
                recyclerView.refreshComplete();
                // Rows ticked before the reload stay ticked.
                Set<Integer> chosen = new HashSet<>();
                for (CartMedicalBean item : allItems(shops)) {
                    if (item.isChoosed()) {
                        chosen.add(item.getShopCartId());
                    }
                }
                shops = beanList == null ? new ArrayList<CartAllBean>() : beanList;
                for (CartMedicalBean item : allItems(shops)) {
                    item.setChoosed(chosen.contains(item.getShopCartId()));
                }
                setRows();
                if (allItems(shops).isEmpty()) {
                    statusEmpty();
                } else {
                    statusContent();
                }
            }

            @Override
            public void onError(String msg, int code) {
                recyclerView.refreshComplete();
                statusReTry(new LoadingLayout.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        statusLoading();
                        reqCart();
                    }
                });
                showToastMsg(msg);
            }
        });
        CartMethods.getInstance().selectShopCart(subscriber);
        rxManager.add(subscriber);
    }

    private static List<CartMedicalBean> allItems(List<CartAllBean> shops) {
        List<CartMedicalBean> items = new ArrayList<>();
        for (CartAllBean shop : shops) {
            if (shop.getShopCartList() != null) {
                items.addAll(shop.getShopCartList());
            }
        }
        return items;
    }

    /**
     * One row per pharmacy followed by one row per medicine of it.
     */
    private void setRows() {
        List<Object> rows = new ArrayList<>();
        for (CartAllBean shop : shops) {
            if (EmptyUtils.isNotEmpty(shop.getShopCartList())) {
                rows.add(shop);
                rows.addAll(shop.getShopCartList());
            }
        }
        adapter.mData.clear();
        adapter.mData.addAll(rows);
        adapter.notifyDataSetChanged();
        updateBottom();
    }

    private List<CartMedicalBean> chosenItems() {
        List<CartMedicalBean> chosen = new ArrayList<>();
        for (CartMedicalBean item : allItems(shops)) {
            if (item.isChoosed()) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    private static boolean allChosen(List<CartMedicalBean> items) {
        if (items.isEmpty()) {
            return false;
        }
        for (CartMedicalBean item : items) {
            if (!item.isChoosed()) {
                return false;
            }
        }
        return true;
    }

    private String totalPrice(List<CartMedicalBean> items) {
        BigDecimal total = BigDecimal.ZERO;
        for (CartMedicalBean item : items) {
            total = total.add(new BigDecimal(Float.toString(item.getPrice())).multiply(new BigDecimal(item.getNum())));
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The tick-all box, the total and the button follow the ticked rows and the mode.
     */
    private void updateBottom() {
        if (btnSubmit == null) {
            return;
        }
        List<CartMedicalBean> chosen = chosenItems();
        ivCheckAll.setImageResource(allChosen(allItems(shops)) ? R.mipmap.select_btn : R.mipmap.unselected_btn);
        if (isEdit) {
            tvTotal.setVisibility(View.INVISIBLE);
            btnSubmit.setText("删除(" + chosen.size() + ")");
        } else {
            tvTotal.setVisibility(View.VISIBLE);
            tvTotal.setText("合计：￥" + totalPrice(chosen));
            btnSubmit.setText("结算(" + chosen.size() + ")");
        }
    }

    private void setChosen(List<CartMedicalBean> items, boolean chosen) {
        for (CartMedicalBean item : items) {
            item.setChoosed(chosen);
        }
        adapter.notifyDataSetChanged();
        updateBottom();
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.getId() == llCheckAll.getId()) {
            List<CartMedicalBean> items = allItems(shops);
            setChosen(items, !allChosen(items));
        } else if (view.getId() == btnSubmit.getId()) {
            List<CartMedicalBean> chosen = chosenItems();
            if (chosen.isEmpty()) {
                showToastMsg(isEdit ? "请选择要删除的药品" : "请选择要结算的药品");
            } else if (isEdit) {
                confirmDelete(chosen);
            } else {
                checkOut();
            }
        }
    }

    private void confirmDelete(final List<CartMedicalBean> chosen) {
        final CommonDialog dialog = newCommonDialog("确认删除选中的" + chosen.size() + "种药品？");
        dialog.setDialogType(CommonDialog.TYPE.CANCELANDSURE);
        dialog.setSubmit(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialog.dismiss();
                delete(chosen);
            }
        });
    }

    private void delete(List<CartMedicalBean> chosen) {
        StringBuilder ids = new StringBuilder();
        for (CartMedicalBean item : chosen) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(item.getShopCartId());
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
                reqCart();
            }

            @Override
            public void onError(String msg, int code) {
                dismissProgressDialog();
                showToastMsg(msg);
            }
        });
        CartMethods.getInstance().deleteShopDetail(subscriber, ids.toString());
        rxManager.add(subscriber);
    }

    /**
     * The ticked medicines, grouped by pharmacy, go to the order confirmation.
     */
    private void checkOut() {
        List<AddOrderStoreParams> goods = new ArrayList<>();
        List<CartMedicalBean> chosen = new ArrayList<>();
        for (CartAllBean shop : shops) {
            List<AddOrderMedicalParams> medicine = new ArrayList<>();
            for (CartMedicalBean item : shop.getShopCartList() == null
                    ? new ArrayList<CartMedicalBean>() : shop.getShopCartList()) {
                if (item.isChoosed()) {
                    AddOrderMedicalParams line = new AddOrderMedicalParams();
                    line.setMedicineId(item.getMedicineId());
                    line.setNum(item.getNum());
                    line.setPrice(item.getPrice());
                    line.setName(item.getMedicineName());
                    line.setPic(item.getPic());
                    line.setSpecial(item.getFormat());
                    medicine.add(line);
                    chosen.add(item);
                }
            }
            if (!medicine.isEmpty()) {
                AddOrderStoreParams store = new AddOrderStoreParams();
                store.setShopId(shop.getShopId());
                store.setStoreName(shop.getShopName());
                store.setMedicine(medicine);
                goods.add(store);
            }
        }
        AddOrderParams params = new AddOrderParams();
        params.setGoods(goods);
        params.setTotalPrice(totalPrice(chosen));
        Intent intent = new Intent(context, CartTConfirmActivity.class);
        intent.putExtra(CartTConfirmActivity.GOODSIGNAL, params);
        startActivity(intent);
    }

    /**
     * Pharmacy rows (CartAllBean) and medicine rows (CartMedicalBean) in one list.
     */
    private class CartAdapter extends CommonAdapter<Object> {

        CartAdapter(Context context, List<Object> datas) {
            super(context, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Object item, int position) {
            if (item instanceof CartAllBean) {
                final CartAllBean shop = (CartAllBean) item;
                final List<CartMedicalBean> items = shop.getShopCartList() == null
                        ? new ArrayList<CartMedicalBean>() : shop.getShopCartList();
                holder.setText(R.id.tv_store, shop.getShopName());
                holder.setImageResource(R.id.iv_check, allChosen(items) ? R.mipmap.select_btn : R.mipmap.unselected_btn);
                holder.setOnClickListener(R.id.iv_check, new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        setChosen(items, !allChosen(items));
                    }
                });
                holder.setOnClickListener(R.id.tv_store, new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        Intent intent = new Intent(mContext, StoreDetailActivity.class);
                        intent.putExtra(StoreDetailActivity.ID, shop.getShopId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                final CartMedicalBean medical = (CartMedicalBean) item;
                holder.setImageStr(R.id.iv_picture, medical.getPic());
                holder.setText(R.id.tv_name, medical.getMedicineName());
                holder.setText(R.id.tv_format, medical.getFormat() == null ? "" : medical.getFormat());
                holder.setText(R.id.tv_price, "￥" + medical.getPrice());
                holder.setText(R.id.tv_num, "x" + medical.getNum());
                holder.setImageResource(R.id.iv_check, medical.isChoosed() ? R.mipmap.select_btn : R.mipmap.unselected_btn);
                holder.getParentView().setOnClickListener(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        medical.setChoosed(!medical.isChoosed());
                        notifyDataSetChanged();
                        updateBottom();
                    }
                });
            }
        }

        @Override
        protected int getItemViewLayoutId(int position, Object item) {
            return item instanceof CartAllBean ? R.layout.item_cart_shop : R.layout.item_cart_goods;
        }
    }
}
