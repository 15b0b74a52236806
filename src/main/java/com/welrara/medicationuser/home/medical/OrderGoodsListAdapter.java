/*
 * Binds each ordered medicine into an include_goods_item row, showing its picture, name, spec,
 * price prefixed with "￥" and quantity prefixed with "x". OrderConfirmActivity uses it for its
 * fixed, non-paging goods list.
 */
package com.welrara.medicationuser.home.medical;

import android.content.Context;

import com.common.retrofit.entity.params.AddOrderMedicalParams;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

/**
 * Description: 商品列表
 */
public class OrderGoodsListAdapter extends CommonAdapter<AddOrderMedicalParams> {

    public OrderGoodsListAdapter(Context context, List<AddOrderMedicalParams> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, AddOrderMedicalParams item, int position) {
        holder.setImageStr(R.id.iv_picture, item.getPic()+"");
        holder.setText(R.id.tv_name,item.getName());
        holder.setText(R.id.tv_format,item.getSpecial());
        holder.setText(R.id.tv_price,"￥"+item.getPrice());
        holder.setText(R.id.tv_num,"x"+item.getNum());
    }
    @Override
    protected int getItemViewLayoutId(int position, AddOrderMedicalParams item) {
        // Every row uses the same layout, whatever its position or item.
        return R.layout.include_goods_item;
    }
}
