/*
 * Binds each CollectionBean to a swipeable row showing the shop image, name and address. Tapping
 * the row opens StoreDetailActivity for that shop. The swipe button is passed to the adapter's
 * item child click listener, which CollectListActivity uses to confirm and delete the collection.
 */
package com.welrara.medicationuser.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.CollectionBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SuperSwipeMenuLayout;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import java.util.List;

public class CollectListAdapter extends CommonAdapter<CollectionBean> {
    public CollectListAdapter(Context context, List<CollectionBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, final CollectionBean item, int position) {
        ((SuperSwipeMenuLayout) holder.itemView).setSwipeEnable(true);
        holder.setImageStr(R.id.iv_picture,item.getShopImg());
        holder.setText(R.id.tv_title,item.getShopName());
        holder.setText(R.id.tv_detail,item.getAddress());
        // A new listener is set on each bind and replaces the one left from the row's previous
        // item, so the shop id always matches the item shown.
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext, StoreDetailActivity.class);
                intent.putExtra("ID",item.getShopId());
                mContext.startActivity(intent);
            }
        });
        holder.setText(R.id.btn_swipe,"取消收藏");
        // Sends swipe button clicks to the listener the activity registered, which picks them out
        // by the btn_swipe view id.
        holder.setOnClickListener(R.id.btn_swipe, new OnItemChildClickListener());
    }

    @Override
    protected int getItemViewLayoutId(int position, CollectionBean item) {
        return R.layout.item_swipe_collect;
    }
}
