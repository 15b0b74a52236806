/*
 * Binds each StoreBean to an item_collect row showing its picture, name and address. Tapping the
 * row's tv_type view opens StoreDetailActivity with the store's platform id.
 */
package com.welrara.medicationuser.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.StoreBean;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;
import com.welrara.medicationuser.home.store.StoreDetailActivity;

import java.util.List;

public class NearStoreListAdapter extends CommonAdapter<StoreBean> {
  public NearStoreListAdapter(Context context, List<StoreBean>
      mData) {
    super(context, mData);
  }

  @Override
  protected void convert(ViewHolder holder, final StoreBean item, int position) {
    holder.setImageStr(R.id.iv_picture, item.getPic());
    holder.setText(R.id.tv_title, item.getName());
    holder.setText(R.id.tv_detail, item.getAddress());
    // Only tv_type gets the listener, not the whole row; item is final so the listener reads this
    // row's store.
    holder.getView(R.id.tv_type).setOnClickListener(new OnOnceClickListener() {
      @Override
      public void onOnceClick(View view) {
        Intent intent = new Intent(mContext, StoreDetailActivity.class);
        intent.putExtra("ID", item.getPlatformId());
        mContext.startActivity(intent);
      }
    });
  }

  @Override
  protected int getItemViewLayoutId(int position, StoreBean item) {
    // Every row uses the same layout, so the adapter has a single view type.
    return R.layout.item_collect;
  }

}
