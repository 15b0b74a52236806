/*
 * Binds each picture URL string into the rounded image of an item_hospital_detail cell; the cells
 * have no click handling.
 */
package com.welrara.medicationuser.question;

import android.content.Context;

import com.common.widget.imageview.SelectableRoundedImageView;
import com.common.widget.imageview.image.ImageLoaderUtils;
import com.common.widget.recyclerview.refresh.adapter.CommonAdapter;
import com.common.widget.recyclerview.refresh.adapter.ViewHolder;
import com.welrara.medicationuser.R;

import java.util.List;

public class HospitalPicListAdapter extends CommonAdapter<String> {

    public HospitalPicListAdapter(Context context, List<String> data) {
        super(context, data);
    }

    @Override
    protected void convert(ViewHolder holder, String item, int position) {
        // The cast needs iv_picture in item_hospital_detail to be a SelectableRoundedImageView, or
        // binding throws ClassCastException.
        ImageLoaderUtils.displaySmallPhoto((SelectableRoundedImageView) holder.getView(R.id.iv_picture), item);
    }

    @Override
    protected int getItemViewLayoutId(int position, String item) {
        return R.layout.item_hospital_detail;
    }
}
