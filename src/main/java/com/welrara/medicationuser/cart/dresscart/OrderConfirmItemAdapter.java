package com.welrara.medicationuser.cart.dresscart;

import android.content.Context;

import com.common.retrofit.entity.params.ClothesEntity;
import com.common.widget.listview.NestFullListViewAdapter;
import com.common.widget.listview.NestFullViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

/**
 * Read-only rows for the clothing items of an order being confirmed: picture, name, colour and
 * size, unit price and quantity.
 */
public class OrderConfirmItemAdapter extends NestFullListViewAdapter<ClothesEntity> {

    public OrderConfirmItemAdapter(int res, List<ClothesEntity> data, Context context) {
        super(res, data, context);
    }

    @Override
    public void onBind(int pos, ClothesEntity item, NestFullViewHolder holder) {
        // The picture and the colour/size text come ready-made from the cart's check-out: the
        // first picture or "", and the special text.
        holder.setImageStr(R.id.iv_picture, item.getPic());
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_format, item.getSpecial());
        // Price and quantity are already strings here.
        holder.setText(R.id.tv_price, "￥" + item.getPrice());
        holder.setText(R.id.tv_num, "x" + item.getNum());
    }
}
