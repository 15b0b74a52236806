/*
 * Binds one row per store of an order being confirmed. Each row shows the store name and sets
 * delivery to the store-pickup text with a zero fee. The store name opens that store's detail
 * screen, the remark field writes typed text into the store's params, and a nested list shows the
 * store's medicines. The rows write into the same AddOrderStoreParams objects that the hosting
 * screen later submits, so binding a row also changes the order data.
 */
package com.welrara.medicationuser.cart.yycart.test;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.listview.NestFullListView;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.cart.yycart.OrderConfirmItemAdapter;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import java.util.List;

/**
 * List adapter over per-store order params; CommonAdapter calls convert for each shown row and
 * getItemViewLayoutId for its layout.
 */
public class CartConfirmAdapter extends CommonAdapter<AddOrderStoreParams> {

    public CartConfirmAdapter(Context context, List<AddOrderStoreParams> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, final AddOrderStoreParams orderBean, int position) {
        holder.setText(R.id.tv_store, orderBean.getStoreName());

        // Each bind overwrites the delivery type, fee and per-store total, so any earlier values
        // on these params are replaced; the fee string "0" is what the screen's total calculation
        // later parses for each store.
        orderBean.setExpressType("到店取货");
        orderBean.setFee("0");
        orderBean.setTotalPrice(0.0);

        holder.setText(R.id.tv_send_type, "到店取货");
        holder.setText(R.id.tv_fee, "免运费");

        holder.setOnClickListener(R.id.tv_store, new OnOnceClickListener() {
            @Override
            public void onOnceClick(View view) {
                Intent intent = new Intent(mContext, StoreDetailActivity.class);
                // The store's shop id goes under the "ID" extra for the detail screen.
                intent.putExtra("ID", orderBean.getShopId());
                mContext.startActivity(intent);

            }
        });
        DeleteEditText editText = holder.getView(R.id.ev_remark);
        // A recycled row's field drops the watcher of the store it showed before (kept in its
        // tag) and shows this store's remark, so typed text reaches only this store's params.
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
        }
        // The text is set after the old watcher is removed and before the new one is attached, so
        // filling the field does not itself trigger a remark write.
        editText.setText(orderBean.getRemarks());
        // onTextChanged copies the whole current text into the params on every edit, so the remark
        // is already stored if the row is recycled.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                orderBean.setRemarks(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        editText.addTextChangedListener(watcher);
        // Keeping the watcher in the tag is what lets the next bind of this recycled view find and
        // remove it.
        editText.setTag(watcher);
        NestFullListView nestFullListView = holder.getView(R.id.nest_child_list);
        // A new child adapter is built on every bind, listing this store's medicines with the
        // goods item layout.
        nestFullListView.setAdapter(new OrderConfirmItemAdapter(R.layout.include_goods_item,
                orderBean.getMedicine(), mContext));
    }

    @Override
    protected int getItemViewLayoutId(int position, AddOrderStoreParams item) {
        return R.layout.item_order_t_confirms;
    }

}
