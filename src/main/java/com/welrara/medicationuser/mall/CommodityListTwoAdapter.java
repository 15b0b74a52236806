/*
 * Binds ClothBean items to item_commodity_two rows the same way as CommodityListAdapter, but with
 * different wording: the sold count is always shown and the price carries a 元 suffix. Tapping a
 * row opens DressDetailActivity for that item.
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

public class CommodityListTwoAdapter extends CommonAdapter<ClothBean> {


    public CommodityListTwoAdapter(Context context, List<ClothBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final ClothBean item, final int position) {
        holder.setText(R.id.tv_name, item.getName());
        // Unlike the monthly sales line in CommodityListAdapter, zero is not hidden, so a count of
        // 0 reads 已售出0件.
        holder.setText(R.id.tv_num,"已售出"+item.getAccount()+"件");
        // A price of 99 reads ￥99元.
        holder.setText(R.id.tv_price, "￥" + item.getPrice() + "元");
        if (EmptyUtils.isNotEmpty(item.getPicture())) {
            // With no pictures the placeholder is shown, so a recycled row does not keep the
            // previous item's picture.
            ImageLoaderUtils.displaySmallPhoto((SelectableRoundedImageView) holder.getView(R.id.iv_picture), item.getPicture().get(0));
        } else {
            ImageLoaderUtils.displaySmallPhoto((SelectableRoundedImageView) holder.getView(R.id.iv_picture), R.mipmap.loadingview_empty);
        }
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext,DressDetailActivity.class);
                // The clothes id is passed under DressDetailActivity.CLOTHID so that the detail
                // screen opens for the tapped item.
                intent.putExtra(DressDetailActivity.CLOTHID,item.getClothesId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, ClothBean item) {
        return R.layout.item_commodity_two;
    }
}
