/*
 * Binds each ClothBean to an item_commodity row showing its name, monthly sales, price and first
 * picture, and opens DressDetailActivity for that item when the row is tapped. Every view and the
 * click listener are rewritten on each bind, so a recycled row carries nothing over from its
 * previous item.
 */
package com.welrara.medicationuser.mall;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.ClothBean;
import com.common.utils.EmptyUtils;
import com.common.widget.imageview.SelectableRoundedImageView;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class CommodityListAdapter extends CommonAdapter<ClothBean> {


    public CommodityListAdapter(Context context, List<ClothBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ClothBean item, final int position) {
        holder.setText(R.id.tv_name, item.getName());
        // The sales line is written only when the count is positive; a zero count clears it.
        if(item.getAccount()>0){
            // A count of 25 reads 月销量25笔.
            holder.setText(R.id.tv_num,"月销量"+item.getAccount()+"笔");
        }else{
            holder.setText(R.id.tv_num,"");
        }
        // A price of 99 reads ￥99, with no unit suffix.
        holder.setText(R.id.tv_price, "￥" + item.getPrice());
        if (EmptyUtils.isNotEmpty(item.getPicture())) {
            // Only the first picture is shown; with no pictures the placeholder is shown, so a
            // recycled row does not keep its previous image.
            ImageLoaderUtils.displaySmallPhoto((SelectableRoundedImageView) holder.getView(R.id.iv_picture), item.getPicture().get(0));
        } else {
            ImageLoaderUtils.displaySmallPhoto((SelectableRoundedImageView) holder.getView(R.id.iv_picture), R.mipmap.loadingview_empty);
        }
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext,DressDetailActivity.class);
                // The detail screen receives the clothes id under the DressDetailActivity.CLOTHID
                // key; because item is final, the listener captures this row's bean, and a rebind
                // replaces the listener.
                intent.putExtra(DressDetailActivity.CLOTHID,item.getClothesId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, ClothBean item) {
        return R.layout.item_commodity;
    }
}
