/*
 * Binds order notifications (OrderMsgBean) into the shared item_message layout as a status line
 * and an order-number line. Tapping opens MessageDetailActivity with the order number as title and
 * the status string as content.
 */
package com.welrara.medicationuser.home.message;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.OrderMsgBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class OrderMessageListAdapter extends CommonAdapter<OrderMsgBean> {


    public OrderMessageListAdapter(Context context, List<OrderMsgBean> datas) {
        super(context, datas);
    }

    @Override
    protected void convert(final ViewHolder holder, final OrderMsgBean item, int position) {
        // The status and order number get fixed labels here, unlike the plain title and content
        // rows of MessageListAdapter.
        holder.setText(R.id.tv_title, "订单状态：" + item.getStatusString());
        holder.setText(R.id.tv_detail, "订单编号：" + item.getOrderNo());
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext, MessageDetailActivity.class);
                // The detail title carries the labelled order number, while the detail body
                // carries the bare status string, so the two fields swap roles compared with the
                // row.
                intent.putExtra(MessageDetailActivity.TITLE, "订单编号：" + item.getOrderNo());
                intent.putExtra(MessageDetailActivity.CONTENT, item.getStatusString());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, OrderMsgBean item) {
        return R.layout.item_message;
    }
}
