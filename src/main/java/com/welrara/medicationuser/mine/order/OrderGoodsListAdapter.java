/*
 * Binds an order's goods into list rows showing picture, name, specification, price and quantity.
 * When isAdapter is true, every row opens OrderDetailActivity for the single order id given to the
 * constructor.
 */
package com.welrara.medicationuser.mine.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.MyGoodsBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class OrderGoodsListAdapter extends CommonAdapter<MyGoodsBean> {
    private int id;
    /**
     * OrderDetailActivity passes false, so its own goods rows stay unclickable.
     */
    private boolean isAdapter;
    public OrderGoodsListAdapter(Context context, List<MyGoodsBean> data, int id, boolean isAdapter) {
        super(context, data);
        this.id = id;
        this.isAdapter = isAdapter;
    }

    @Override
    protected void convert(ViewHolder holder, MyGoodsBean bean, int position) {
        holder.setImageStr(R.id.iv_picture, bean.getPic());
        holder.setText(R.id.tv_name, bean.getGoodsName());
        holder.setText(R.id.tv_format, bean.getSpecification());
        holder.setText(R.id.tv_price, "￥" + bean.getPrice());
        holder.setText(R.id.tv_num, "x" + bean.getNum());
        if (isAdapter) {
            holder.getParentView().setOnClickListener(new OnOnceClickListener() {
                @Override
                public void onOnceClick(View v) {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    // Every row opens the same order, because id belongs to the adapter, not to
                    // the goods item.
                    intent.putExtra(OrderDetailActivity.ID, id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, MyGoodsBean bean) {
        return R.layout.include_goods_item;
    }
}
