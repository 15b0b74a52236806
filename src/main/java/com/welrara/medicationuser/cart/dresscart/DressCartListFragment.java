package com.welrara.medicationuser.cart.dresscart;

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
import com.common.retrofit.entity.params.AddCloOrderParams;
import com.common.retrofit.entity.params.ClothesEntity;
import com.common.retrofit.entity.result.CloCartAllBean;
import com.common.retrofit.methods.CloShopCartMethods;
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

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

/**
 * <p>耀耀商城购物车</p>
 * The clothing cart: ticking items (or all of them) updates the total; check-out hands the ticked
 * items to {@link CloCartConfirmActivity}. In edit mode (CartFragment's sticky "YY_CART_CHANGE"
 * flag, shared by both carts) the button deletes the ticked rows instead.
 */
public class DressCartListFragment extends BaseMvpFragment {

    private XRecyclerView recyclerView;
    private LinearLayout llCheckAll;
    private ImageView ivCheckAll;
    private TextView tvTotal;
    private Button btnSubmit;
    private CartAdapter adapter;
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
        // Something went into a cart, or an order took rows out of it: load it again.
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
        adapter = new CartAdapter(context, new ArrayList<CloCartAllBean>());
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
        CommonSubscriber<List<CloCartAllBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<CloCartAllBean>>() {
            @Override
            public void onNext(List<CloCartAllBean> beanList) {
                recyclerView.refreshComplete();
                // Rows ticked before the reload stay ticked.
                Set<Integer> chosen = new HashSet<>();
                for (CloCartAllBean item : adapter.mData) {
                    if (item.isChoosed()) {
                        chosen.add(item.getCloShopCartId());
                    }
                }
                adapter.mData.clear();
                if (beanList != null) {
                    for (CloCartAllBean item : beanList) {
                        item.setChoosed(chosen.contains(item.getCloShopCartId()));
                        adapter.mData.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
                updateBottom();
                if (adapter.mData.isEmpty()) {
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
        CloShopCartMethods.getInstance().selectCloShopCart(subscriber);
        rxManager.add(subscriber);
    }

    private List<CloCartAllBean> chosenItems() {
        List<CloCartAllBean> chosen = new ArrayList<>();
        for (CloCartAllBean item : adapter.mData) {
            if (item.isChoosed()) {
                chosen.add(item);
            }
        }
        return chosen;
    }

    private static BigDecimal amount(float value, int num) {
        return new BigDecimal(Float.toString(value)).multiply(new BigDecimal(num));
    }

    private static String totalPrice(List<CloCartAllBean> items) {
        BigDecimal total = BigDecimal.ZERO;
        for (CloCartAllBean item : items) {
            total = total.add(amount(item.getPrice(), item.getNum()));
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Points the items may take off the price: each item's integral is in yuan, 100 points a
     * yuan, as the item page counts them.
     */
    private static String totalIntegrate(List<CloCartAllBean> items) {
        BigDecimal total = BigDecimal.ZERO;
        for (CloCartAllBean item : items) {
            total = total.add(amount(item.getIntegral(), item.getNum()).multiply(new BigDecimal(100)));
        }
        return total.stripTrailingZeros().toPlainString();
    }

    /**
     * The tick-all box, the total and the button follow the ticked rows and the mode.
     */
    private void updateBottom() {
        if (btnSubmit == null || adapter == null) {
            return;
        }
        List<CloCartAllBean> chosen = chosenItems();
        boolean all = !adapter.mData.isEmpty() && chosen.size() == adapter.mData.size();
        ivCheckAll.setImageResource(all ? R.mipmap.select_btn : R.mipmap.unselected_btn);
        if (isEdit) {
            tvTotal.setVisibility(View.INVISIBLE);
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
            boolean all = !adapter.mData.isEmpty() && chosenItems().size() == adapter.mData.size();
            for (CloCartAllBean item : adapter.mData) {
                item.setChoosed(!all);
            }
            adapter.notifyDataSetChanged();
            updateBottom();
        } else if (view.getId() == btnSubmit.getId()) {
            List<CloCartAllBean> chosen = chosenItems();
            if (chosen.isEmpty()) {
                showToastMsg(isEdit ? "请选择要删除的商品" : "请选择要结算的商品");
            } else if (isEdit) {
                confirmDelete(chosen);
            } else {
                checkOut(chosen);
            }
        }
    }

    private void confirmDelete(final List<CloCartAllBean> chosen) {
        final CommonDialog dialog = newCommonDialog("确认删除选中的" + chosen.size() + "件商品？");
        dialog.setDialogType(CommonDialog.TYPE.CANCELANDSURE);
        dialog.setSubmit(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                dialog.dismiss();
                delete(chosen);
            }
        });
    }

    private void delete(List<CloCartAllBean> chosen) {
        StringBuilder ids = new StringBuilder();
        for (CloCartAllBean item : chosen) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(item.getCloShopCartId());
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
        CloShopCartMethods.getInstance().deleteCloShopDetail(subscriber, ids.toString());
        rxManager.add(subscriber);
    }

    /**
     * The ticked items go to the order confirmation, with their total and the points they may
     * use.
     */
    private void checkOut(List<CloCartAllBean> chosen) {
        ArrayList<ClothesEntity> clothes = new ArrayList<>();
        for (CloCartAllBean item : chosen) {
            ClothesEntity entity = new ClothesEntity();
            entity.setCloShopCartId(item.getCloShopCartId());
            entity.setClothesId(item.getClothesId());
            entity.setColor(item.getColor());
            entity.setSize(item.getSize());
            entity.setNum("" + item.getNum());
            entity.setPrice("" + item.getPrice());
            entity.setName(item.getClothesName());
            entity.setPic(EmptyUtils.isNotEmpty(item.getPic()) ? item.getPic().get(0) : "");
            entity.setSpecial(special(item));
            clothes.add(entity);
        }
        AddCloOrderParams params = new AddCloOrderParams();
        params.setClothes(clothes);
        params.setTotalPrice(totalPrice(chosen));
        params.setTotalIntegrate(totalIntegrate(chosen));
        Intent intent = new Intent(context, CloCartConfirmActivity.class);
        intent.putExtra(CloCartConfirmActivity.GOODSIGNAL, params);
        startActivity(intent);
    }

    private static String special(CloCartAllBean item) {
        return "颜色：" + item.getColor() + "     尺寸：" + item.getSize();
    }

    private class CartAdapter extends CommonAdapter<CloCartAllBean> {

        CartAdapter(Context context, List<CloCartAllBean> datas) {
            super(context, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final CloCartAllBean item, int position) {
            holder.setImageStr(R.id.iv_picture, EmptyUtils.isNotEmpty(item.getPic()) ? item.getPic().get(0) : "");
            holder.setText(R.id.tv_name, item.getClothesName());
            holder.setText(R.id.tv_format, special(item));
            holder.setText(R.id.tv_price, "￥" + item.getPrice());
            holder.setText(R.id.tv_num, "x" + item.getNum());
            holder.setImageResource(R.id.iv_check, item.isChoosed() ? R.mipmap.select_btn : R.mipmap.unselected_btn);
            holder.getParentView().setOnClickListener(new OnOnceClickListener() {
                @Override
                public void onOnceClick(View v) {
                    item.setChoosed(!item.isChoosed());
                    notifyDataSetChanged();
                    updateBottom();
                }
            });
        }

        @Override
        protected int getItemViewLayoutId(int position, CloCartAllBean item) {
            return R.layout.item_cart_goods;
        }
    }
}
