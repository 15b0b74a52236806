/*
 * Binds one row per store on the confirmation screen and records the user's choices directly into
 * that store's AddOrderStoreParams. Each row gets a delivery-type picker that sets express type
 * and fee, and a remark field that copies its text into the bean. Its store name opens
 * StoreDetailActivity, and a nested list drawn by OrderConfirmItemAdapter shows the store's
 * medicines. The beans edited here are the goods CartTConfirmActivity later submits.
 */
package com.welrara.medicationuser.cart.yycart;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.params.AddOrderStoreParams;
import com.common.utils.ResourceUtils;
import com.common.widget.editview.DeleteEditText;
import com.common.widget.listview.NestFullListView;
import com.common.widget.listview.NestFullListViewAdapter;
import com.common.widget.listview.NestFullViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmAdapter extends NestFullListViewAdapter<AddOrderStoreParams> {

    /**
     * Shared by every picker this adapter builds. initTypePicker clears it and refills it with the
     * same two entries, and selections index into it, so index 0 is express delivery and index 1
     * is store pickup.
     */
    private List<String> typeStrList = new ArrayList<>();

    public OrderConfirmAdapter(int res, List<AddOrderStoreParams> data, Context context) {
        super(res, data, context);
    }

    @Override
    public void onBind(int pos, final AddOrderStoreParams orderBean, NestFullViewHolder holder) {
        holder.setText(R.id.tv_store, orderBean.getStoreName());
        // each store row keeps its own picker
        final OptionsPickerView typePicker = initTypePicker((TextView) holder.getView(R.id.tv_send_type), (TextView) holder.getView(R.id.tv_fee), orderBean);
        holder.getView(R.id.fl_type).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                if (typePicker != null) {
                    typePicker.show();
                }
            }
        });
        // 默认到店取货，免运费
        orderBean.setExpressType("到店取货");
        orderBean.setFee("0");
        // Every bind writes these defaults again, so rebinding a row discards any delivery type
        // chosen earlier in its picker.
        orderBean.setTotalPrice(0.0);
        holder.setOnClickListener(R.id.tv_store, new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext, StoreDetailActivity.class);
                intent.putExtra("ID", orderBean.getShopId());
                mContext.startActivity(intent);
            }
        });
        ((DeleteEditText) (holder.getView(R.id.ev_remark))).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Fires on every edit, so remarks always hold the field's current text. Clearing
                // the field stores an empty string.
                orderBean.setRemarks(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ((NestFullListView) holder.getView(R.id.nest_child_list)).setAdapter(new OrderConfirmItemAdapter(R.layout.include_goods_item, orderBean.getMedicine(), mContext));


    }

    /**
     * 初始化选择快递方式
     *
     * @param send
     */
    private OptionsPickerView initTypePicker(final TextView send, final TextView fee, final AddOrderStoreParams orderBean) {
        typeStrList.clear();
        typeStrList.add("急速送达");
        typeStrList.add("到店取货");
        OptionsPickerView typePicker = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                send.setText(typeStrList.get(options1));
                // Choosing the first entry sets express type 急速送达 and fee "2", and shows ￥ 2.00.
                // Choosing the second restores pickup with fee "0" and shows 免运费.
                if (options1 == 1) {
                    orderBean.setExpressType("到店取货");
                    orderBean.setFee("0");
                    fee.setText("免运费");
                } else if (options1 == 0) {
                    fee.setText("￥ 2.00");
                    orderBean.setExpressType("急速送达");
                    orderBean.setFee("2");
                }
            }
        })
                .setCancelColor(ResourceUtils.getColor(mContext, R.color.c_FE6F4E))
                .setSubmitColor(ResourceUtils.getColor(mContext, R.color.base_color))
                .build();
        typePicker.setPicker(typeStrList);
        return typePicker;
    }
}
