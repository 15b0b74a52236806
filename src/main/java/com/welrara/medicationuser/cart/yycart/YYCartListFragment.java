/*
 * Loads the medication cart as a list of pharmacies, each holding its medicines. It flattens them
 * into mixed rows of pharmacy headers and medicine lines for a single adapter. shops is the source
 * of truth: allItems rebuilds the medicine list from it on every call, and reqCart replaces it
 * while carrying ticks over by cart id. checkOut walks it again to group the ticked medicines by
 * pharmacy. Ticks live only on the medicine beans; a pharmacy's tick is worked out from its
 * medicines and never stored.
 */
package com.welrara.medicationuser.cart.yycart;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.params.AddOrderMedicalParams;
import com.common.retrofit.entity.params.AddOrderParams;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.common.retrofit.entity.result.CartAllBean;
import com.common.retrofit.entity.result.CartMedicalBean;
import com.common.retrofit.methods.CartMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.cart.BaseCartListFragment;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * <p>耀耀用药购物车</p>
 * The medication cart grouped by pharmacy: ticking a medicine, a whole pharmacy or everything
 * updates the total; check-out hands the ticked medicines, per pharmacy, to
 * {@link CartTConfirmActivity}. In edit mode (CartFragment's sticky "YY_CART_CHANGE" flag) the
 * button deletes the ticked rows instead.
 */
public class YYCartListFragment extends BaseCartListFragment<CartMedicalBean> {

    /**
     * Created in createAdapter and refilled only by setRows. Its data mixes CartAllBean and
     * CartMedicalBean objects.
     */
    private CartAdapter adapter;
    /** The cart as the server gave it, one entry per pharmacy. */
    private List<CartAllBean> shops = new ArrayList<>();

    @Override
    protected CommonAdapter<?> createAdapter() {
        adapter = new CartAdapter(context, new ArrayList<Object>());
        return adapter;
    }

    @Override
    protected void reqCart() {
        CommonSubscriber<List<CartAllBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<CartAllBean>>() {
            @Override
            public void onNext(List<CartAllBean> beanList) {
                // Rows ticked before the reload stay ticked.
                Set<Integer> chosen = new HashSet<>();
                // Must run before shops is replaced, because allItems reads the old pharmacies
                // here. The collected ids are then applied to the new beans.
                for (CartMedicalBean item : allItems()) {
                    if (item.isChoosed()) {
                        chosen.add(item.getShopCartId());
                    }
                }
                // A null reply becomes an empty list, so allItems, setRows and checkOut can
                // iterate without null checks.
                shops = beanList == null ? new ArrayList<CartAllBean>() : beanList;
                for (CartMedicalBean item : allItems()) {
                    item.setChoosed(chosen.contains(item.getShopCartId()));
                }
                // setRows comes before cartLoaded, so the adapter already holds the new rows when
                // the base class hears that the cart loaded.
                setRows();
                cartLoaded();
            }

            @Override
            public void onError(String msg, int code) {
                cartFailed(msg);
            }
        });
        CartMethods.getInstance().selectShopCart(subscriber);
        rxManager.add(subscriber);
    }

    @Override
    protected List<CartMedicalBean> allItems() {
        // Built fresh on each call, so adding to or removing from the result leaves the cart
        // alone. Ticking an item in it does tick the real row, because the beans are shared. A
        // pharmacy with a null list adds nothing.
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
        // Pharmacy A with two medicines, B with none and C with one give five rows: A, a1, a2, C,
        // c1. B gets no header because its list is empty.
        List<Object> rows = new ArrayList<>();
        for (CartAllBean shop : shops) {
            if (EmptyUtils.isNotEmpty(shop.getShopCartList())) {
                rows.add(shop);
                rows.addAll(shop.getShopCartList());
            }
        }
        // Refilled in place because the adapter keeps this list object.
        adapter.mData.clear();
        adapter.mData.addAll(rows);
    }

    @Override
    protected boolean isChosen(CartMedicalBean item) {
        return item.isChoosed();
    }

    @Override
    protected void setChosen(CartMedicalBean item, boolean chosen) {
        item.setChoosed(chosen);
    }

    @Override
    protected float price(CartMedicalBean item) {
        return item.getPrice();
    }

    @Override
    protected int num(CartMedicalBean item) {
        return item.getNum();
    }

    @Override
    protected int cartId(CartMedicalBean item) {
        return item.getShopCartId();
    }

    @Override
    protected String itemWord() {
        return "药品";
    }

    @Override
    protected String countText(int count) {
        // With count 2 this gives "2种药品".
        return count + "种药品";
    }

    @Override
    protected void deleteCart(CommonSubscriber<String> subscriber, String ids) {
        // ids is passed on unchanged; the base class decides its format.
        CartMethods.getInstance().deleteShopDetail(subscriber, ids);
    }

    /**
     * The ticked medicines, grouped by pharmacy, go to the order confirmation.
     */
    @Override
    protected void checkOut(List<CartMedicalBean> ticked) {
        // Ticks are read from shops rather than from the ticked argument, because each medicine
        // must sit under its pharmacy. Pharmacies stay in the order the server gave.
        List<AddOrderStoreParams> goods = new ArrayList<>();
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
                }
            }
            // A pharmacy with nothing ticked is left out of the order entirely.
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
        // The total is computed over the ticked argument, while the lines above come from the
        // isChoosed flags in shops.
        params.setTotalPrice(totalPrice(ticked));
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
            // Rows are told apart by type: anything that is not a CartAllBean is cast to
            // CartMedicalBean below, so setRows must add nothing else.
            if (item instanceof CartAllBean) {
                final CartAllBean shop = (CartAllBean) item;
                // A null medicine list is replaced by an empty one, so the tick display and tap
                // handler still work.
                final List<CartMedicalBean> items = shop.getShopCartList() == null
                        ? new ArrayList<CartMedicalBean>() : shop.getShopCartList();
                holder.setText(R.id.tv_store, shop.getShopName());
                // The pharmacy's tick is drawn from its medicines through allChosen, not from a
                // stored flag.
                holder.setImageResource(R.id.iv_check, allChosen(items) ? R.mipmap.select_btn : R.mipmap.unselected_btn);
                holder.setOnClickListener(R.id.iv_check, new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        // Sets every medicine to the opposite of allChosen. If all are ticked they
                        // are all unticked; otherwise all are ticked, so a partly ticked pharmacy
                        // becomes fully ticked.
                        setChosen(items, !allChosen(items));
                    }
                });
                holder.setOnClickListener(R.id.tv_store, new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        Intent intent = new Intent(mContext, StoreDetailActivity.class);
                        // Tapping the pharmacy name opens its detail page by shop id.
                        intent.putExtra(StoreDetailActivity.ID, shop.getShopId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                final CartMedicalBean medical = (CartMedicalBean) item;
                holder.setImageStr(R.id.iv_picture, medical.getPic());
                holder.setText(R.id.tv_name, medical.getMedicineName());
                // A null format is shown as empty text.
                holder.setText(R.id.tv_format, medical.getFormat() == null ? "" : medical.getFormat());
                holder.setText(R.id.tv_price, "￥" + medical.getPrice());
                holder.setText(R.id.tv_num, "x" + medical.getNum());
                holder.setImageResource(R.id.iv_check, medical.isChoosed() ? R.mipmap.select_btn : R.mipmap.unselected_btn);
                holder.getParentView().setOnClickListener(new OnOnceClickListener() {
                    @Override
                    public void onOnceClick(View v) {
                        // The whole row flips this medicine. The full redraw also lets the
                        // pharmacy header above change its tick, and then updateBottom follows.
                        medical.setChoosed(!medical.isChoosed());
                        notifyDataSetChanged();
                        updateBottom();
                    }
                });
            }
        }

        @Override
        protected int getItemViewLayoutId(int position, Object item) {
            // Chooses the layout by the same type test that convert uses.
            return item instanceof CartAllBean ? R.layout.item_cart_shop : R.layout.item_cart_goods;
        }
    }
}
