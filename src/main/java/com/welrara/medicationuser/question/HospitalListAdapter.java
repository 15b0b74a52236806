/*
 * Binds each HospitalBean into an item_hospital cell with its name and first picture, and opens
 * HospitalDetailActivity with that bean when the cell is tapped.
 */
package com.welrara.medicationuser.question;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.common.listener.OnOnceClickListener;
import com.common.retrofit.entity.result.HospitalBean;
import com.common.utils.EmptyUtils;
import com.common.widget.imageview.SelectableRoundedImageView;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class HospitalListAdapter extends CommonAdapter<HospitalBean> {

    public HospitalListAdapter(Context context, List<HospitalBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, HospitalBean item, int position) {
        holder.setText(R.id.tv_name, item.getName());
        // Only the first picture URL is shown; otherwise the placeholder is loaded, so a recycled
        // cell never keeps another hospital's photo.
        if (EmptyUtils.isNotEmpty(item.getPicture())) {
            ImageLoaderUtils.displaySmallPhoto((SelectableRoundedImageView) holder.getView(R.id.iv_picture), item.getPicture().get(0));
        } else {
            ImageLoaderUtils.displaySmallPhoto((SelectableRoundedImageView) holder.getView(R.id.iv_picture), R.mipmap.loadingview_empty);
        }
        // A fresh listener is set on every bind, so a tap opens the hospital now shown in the
        // cell.
        holder.getParentView().setOnClickListener(new OnOnceClickListener() {
            @Override
            public void onOnceClick(View v) {
                Intent intent = new Intent(mContext, HospitalDetailActivity.class);
                // The whole bean goes under the key "ID", not an id number; putExtra accepts it
                // only as a Parcelable or Serializable.
                intent.putExtra("ID", item);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    protected int getItemViewLayoutId(int position, HospitalBean item) {
        return R.layout.item_hospital;
    }
}
