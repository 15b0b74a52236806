/*
 * Binds clothing order line items into goods rows showing picture, name, colour and size, price
 * and quantity. When the isAdapter flag is true, tapping any row opens the clothing order detail
 * screen for the single order id given to the constructor, so every row in one adapter leads to
 * the same order.
 */
package com.welrara.medicationuser.mine.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.ClotherDetailBean;
import com.common.utils.EmptyUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class DressOrderGoodsListAdapter extends CommonAdapter<ClotherDetailBean> {
    /**
     * The order id shared by all rows; it is passed as the "ID" extra to the detail screen.
     */
    private int id;
    private boolean isAdapter;

    public DressOrderGoodsListAdapter(Context context,
                                      List<ClotherDetailBean> mDatas,
                                      int id,
                                      boolean isAdapter) {
        super(context, mDatas);
        this.id=id;
        this.isAdapter=isAdapter;
    }


    @Override
    protected void convert(ViewHolder holder, ClotherDetailBean item, int position) {
        // Only the first picture of the item is shown; with no pictures the image view is left
        // untouched.
        if(EmptyUtils.isNotEmpty(item.getPic())){
            holder.setImageStr(R.id.iv_picture, item.getPic().get(0));
        }
        holder.setText(R.id.tv_name, item.getClothesName());
        holder.setText(R.id.tv_format, "颜色："+item.getColor()+"     尺寸："+item.getSize());
        holder.setText(R.id.tv_price, "￥" + item.getPrice());
        holder.setText(R.id.tv_num, "x" + item.getNum());

        // When the flag is false, no click listener is set on the row.
        if (isAdapter) {
            holder.getParentView().setOnClickListener(new OnOnceClickListener() {
                @Override
                public void onOnceClick(View v) {
                    Intent intent =new Intent(mContext, CloOrderDetailActivity.class);
                    intent.putExtra("ID",id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected int getItemViewLayoutId(int viewType, ClotherDetailBean item) {
        return R.layout.include_goods_item;
    }
}
