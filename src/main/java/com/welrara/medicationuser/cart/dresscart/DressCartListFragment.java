/*
 * Loads the clothing cart into a flat list of rows and answers the base cart fragment's questions
 * about each row: price, count, cart id, wording and deletion. The adapter's data list is the only
 * store of rows, and reqCart, allItems and checkOut all share it. A reload keeps each row's tick
 * by its cart id. A row click flips the tick and calls updateBottom. Check-out turns the ticked
 * rows into one AddCloOrderParams holding item lines, total price and points.
 */
package com.welrara.medicationuser.cart.dresscart;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.params.AddCloOrderParams;
import com.common.retrofit.entity.params.ClothesEntity;
import com.common.retrofit.entity.result.CloCartAllBean;
import com.common.retrofit.methods.CloShopCartMethods;
import com.common.retrofit.subscriber.CommonSubscriber;
import com.common.retrofit.subscriber.SubscriberListener;
import com.common.utils.EmptyUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.cart.BaseCartListFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;


/**
 * <p>耀耀商城购物车</p>
 * The clothing cart: ticking items (or all of them) updates the total; check-out hands the ticked
 * items to {@link CloCartConfirmActivity}. In edit mode (CartFragment's sticky "YY_CART_CHANGE"
 * flag, shared by both carts) the button deletes the ticked rows instead.
 */
public class DressCartListFragment extends BaseCartListFragment<CloCartAllBean> {

    /**
     * Set only in createAdapter, and reqCart, allItems and checkOut all read it, so createAdapter
     * must have run before a cart reply arrives.
     */
    private CartAdapter adapter;

    @Override
    protected CommonAdapter<?> createAdapter() {
        adapter = new CartAdapter(context, new ArrayList<CloCartAllBean>());
        return adapter;
    }

    @Override
    protected void reqCart() {
        CommonSubscriber<List<CloCartAllBean>> subscriber = new CommonSubscriber<>(new SubscriberListener<List<CloCartAllBean>>() {
            @Override
            public void onNext(List<CloCartAllBean> beanList) {
                // Rows ticked before the reload stay ticked.
                Set<Integer> chosen = new HashSet<>();
                // Ticked ids are collected from the current rows before they are cleared. A row
                // whose id does not come back loses its tick, and a row that is new starts
                // unticked.
                for (CloCartAllBean item : adapter.mData) {
                    if (item.isChoosed()) {
                        chosen.add(item.getCloShopCartId());
                    }
                }
                // The list is emptied and refilled in place rather than replaced, because the
                // adapter and allItems hold this same list object. A null reply leaves the cart
                // empty.
                adapter.mData.clear();
                if (beanList != null) {
                    for (CloCartAllBean item : beanList) {
                        item.setChoosed(chosen.contains(item.getCloShopCartId()));
                        adapter.mData.add(item);
                    }
                }
                // cartLoaded runs only after the rows and their ticks are set, so the base class
                // sees the new data.
                cartLoaded();
            }

            @Override
            public void onError(String msg, int code) {
                cartFailed(msg);
            }
        });
        CloShopCartMethods.getInstance().selectCloShopCart(subscriber);
        // The subscriber is registered with rxManager after the request starts, alongside the
        // fragment's other subscriptions.
        rxManager.add(subscriber);
    }

    @Override
    protected List<CloCartAllBean> allItems() {
        // Returns the live list, not a copy, so setChosen on these items changes the rows the
        // adapter draws.
        return adapter.mData;
    }

    @Override
    protected boolean isChosen(CloCartAllBean item) {
        return item.isChoosed();
    }

    @Override
    protected void setChosen(CloCartAllBean item, boolean chosen) {
        item.setChoosed(chosen);
    }

    @Override
    protected float price(CloCartAllBean item) {
        return item.getPrice();
    }

    @Override
    protected int num(CloCartAllBean item) {
        return item.getNum();
    }

    @Override
    protected int cartId(CloCartAllBean item) {
        return item.getCloShopCartId();
    }

    @Override
    protected String itemWord() {
        return "商品";
    }

    @Override
    protected String countText(int count) {
        // With count 3 this gives "3件商品".
        return count + "件商品";
    }

    @Override
    protected void deleteCart(CommonSubscriber<String> subscriber, String ids) {
        // ids is passed on unchanged; the base class decides its format.
        CloShopCartMethods.getInstance().deleteCloShopDetail(subscriber, ids);
    }

    /**
     * Points the items may take off the price: each item's integral is in yuan, 100 points a
     * yuan, as the item page counts them.
     */
    private static String totalIntegrate(List<CloCartAllBean> items) {
        // BigDecimal keeps the sum exact. If amount gives 1.5 for one item and 0.5 for another,
        // the points are 150 + 50 = 200.
        BigDecimal total = BigDecimal.ZERO;
        for (CloCartAllBean item : items) {
            total = total.add(amount(item.getIntegral(), item.getNum()).multiply(new BigDecimal(100)));
        }
        // stripTrailingZeros alone would print 200 as 2E+2, and toPlainString turns it back into
        // "200". An empty list gives "0".
        return total.stripTrailingZeros().toPlainString();
    }

    /**
     * The ticked items go to the order confirmation, with their total and the points they may
     * use.
     */
    @Override
    protected void checkOut(List<CloCartAllBean> chosen) {
        ArrayList<ClothesEntity> clothes = new ArrayList<>();
        for (CloCartAllBean item : chosen) {
            ClothesEntity entity = new ClothesEntity();
            entity.setCloShopCartId(item.getCloShopCartId());
            entity.setClothesId(item.getClothesId());
            entity.setColor(item.getColor());
            entity.setSize(item.getSize());
            // Quantity and price become strings by concatenation, so a float price of 12.5 is sent
            // as "12.5".
            entity.setNum("" + item.getNum());
            entity.setPrice("" + item.getPrice());
            entity.setName(item.getClothesName());
            // Only the first picture goes on the order line. With no pictures the line gets an
            // empty string.
            entity.setPic(EmptyUtils.isNotEmpty(item.getPic()) ? item.getPic().get(0) : "");
            // Uses the same colour-and-size text as the cart row, so the confirmation screen shows
            // what the cart showed.
            entity.setSpecial(special(item));
            clothes.add(entity);
        }
        AddCloOrderParams params = new AddCloOrderParams();
        params.setClothes(clothes);
        // The total price and the points both come from the same ticked list as the item lines.
        params.setTotalPrice(totalPrice(chosen));
        params.setTotalIntegrate(totalIntegrate(chosen));
        Intent intent = new Intent(context, CloCartConfirmActivity.class);
        // The whole order travels to the confirmation screen as one extra under its GOODSIGNAL
        // key.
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
            // The whole row is the tick target. After the flip the list is redrawn so the tick
            // icon follows, and then updateBottom lets the base class react to the new ticks.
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
            // Every clothing row uses the same layout.
            return R.layout.item_cart_goods;
        }
    }
}
