/*
 * Binds each StoreBean to the swipe-collect row layout, showing its picture, name and address, and
 * opens StoreDetailActivity for that store when the tv_type view is tapped. StoreListActivity and
 * StoreResultListActivity both fill it through the CommonAdapter base.
 */
package com.welrara.medicationuser.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.StoreBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.common.widget.recyclerview.refresh.recycleview.swipemenu.SuperSwipeMenuLayout;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import java.util.List;

public class StoreListAdapter extends CommonAdapter<StoreBean> {

    public StoreListAdapter(Context context, List<StoreBean> data) {
        super(context, data);
    }

    /**
     * Swiping is turned off on every row, so the layout's swipe menu stays closed. The click
     * listener is set again on each bind, so a recycled row opens the store it now shows.
     */
    @Override
    protected void convert(ViewHolder holder, final StoreBean item, int position) {
        ((SuperSwipeMenuLayout) holder.itemView).setSwipeEnable(false);
        holder.setImageStr(R.id.iv_picture, item.getPic());
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_detail, item.getAddress());
        holder.getView(R.id.tv_type).setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext, StoreDetailActivity.class);
                // The detail screen receives the store's platform id under the ID key.
                intent.putExtra("ID",item.getPlatformId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, StoreBean item) {
        return R.layout.item_swipe_collect;
    }

}
